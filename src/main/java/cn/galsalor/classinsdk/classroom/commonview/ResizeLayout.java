/*
 * A LinearLayout that reports its own measure, layout and size-change callbacks to one optional
 * ResizeListener. For measure and layout the listener runs before the base class, so it sees the
 * incoming specs and bounds before the children are handled. For size changes it runs after the
 * base class, once the new size has been recorded.
 */
package cn.galsalor.classinsdk.classroom.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ResizeLayout extends LinearLayout {
    private ResizeListener resizeListener;

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface ResizeListener {
        void onLayout(boolean changed, int l, int t, int r, int b);

        void onMeasure(int widthMeasureSpec, int heightMeasureSpec);

        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    @Override // android.view.View
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ResizeListener listener = this.resizeListener;
        if (listener != null) {
            listener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    /**
     * Only one listener is kept. Setting a new one replaces the old one, and null turns the
     * callbacks off.
     */
    public void setOnResizeListener(ResizeListener listener) {
        this.resizeListener = listener;
    }

    @Override // android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ResizeListener listener = this.resizeListener;
        if (listener != null) {
            // The listener only observes here. The specs it receives are passed on to the base
            // class unchanged.
            listener.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override // android.view.ViewGroup
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ResizeListener listener = this.resizeListener;
        if (listener != null) {
            // Called before the base class positions the children.
            listener.onLayout(changed, l, t, r, b);
        }
        super.onLayout(changed, l, t, r, b);
    }
}
