/*
 * An AutoLinkTextView that applies a bold typeface when constructed and can be moved to a given
 * point.
 */
package io.rong.imkit.widget;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * 可以链接识别的 tv，默认加粗
 */

public class XAutoLinkTextView extends AutoLinkTextView {
    private static final int FONT_BOLD = 0; // 加粗
    private static final int FONT_REGULAR = 1; //正常
    private int mDefaultFont = FONT_BOLD;

    public XAutoLinkTextView(Context context) {
        super(context);
        init(context, null);

    }

    public XAutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    public XAutoLinkTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        Typeface typeface;
        // mDefaultFont is always FONT_BOLD at this point, so the default bold typeface is applied;
        // init runs from every constructor.
        switch (mDefaultFont) {
            case FONT_BOLD:
                typeface = Typeface.DEFAULT_BOLD;

                setTypeface(typeface);
                break;
            case FONT_REGULAR:
                setTypeface(Typeface.DEFAULT_BOLD);
                break;
            default:
                break;
        }
    }


    /**
     * setX and setY place the view relative to its parent by adjusting its translation, not its
     * layout.
     */
    public void setMPointF(PointF mPointF) {
        this.setX(mPointF.x);
        this.setY(mPointF.y);
    }
}
