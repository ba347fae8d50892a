/*
 * Each button keeps one GradientDrawable as its background, and every state setter recolours that
 * drawable and the text. States can therefore be switched any number of times and in any order.
 */
package module.classroom.sxclive.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Answer-card option: a rounded label whose colours show normal, selected, correct or wrong.
 */
public class EasyTestButton extends TextView {
    private final GradientDrawable background = new GradientDrawable();

    public EasyTestButton(Context context) {
        this(context, null);
    }

    public EasyTestButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 10dp in pixels serves as vertical padding, twice that as horizontal padding, and also as
        // the corner radius.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        setPadding(padding * 2, padding, padding * 2, padding);
        setGravity(Gravity.CENTER);
        background.setCornerRadius(padding);
        setBackground(background);
        setNormalState();
    }

    /**
     * Sets the whole label text.
     */
    public void setLeftText(String text) {
        setText(text);
    }

    public void setNormalState() {
        setColors(Color.parseColor("#F2F2F8"), Color.parseColor("#333333"));
    }

    public void setSelectedState() {
        setColors(Color.parseColor("#2196F3"), Color.WHITE);
    }

    public void setCorrectState() {
        setColors(Color.parseColor("#4CAF50"), Color.WHITE);
    }

    public void setWrongState() {
        setColors(Color.parseColor("#F44336"), Color.WHITE);
    }

    private void setColors(int backgroundColor, int textColor) {
        // Changing the colour of the drawable already set as background updates it in place;
        // invalidate makes the view redraw with it.
        background.setColor(backgroundColor);
        setTextColor(textColor);
        invalidate();
    }
}
