/*
 * The count and the current index are set separately, each triggering a redraw, and the index is
 * not compared with the count, so an index outside 0..count-1 leaves every dot light.
 */
package module.classroom.sxclive.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots; the current page's dot is drawn dark, the others light.
 */
public class IndicatorView extends View {
    private int indicatorCount;
    private int currentIndicator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorCount(int count) {
        indicatorCount = count;
        invalidate();
    }

    public void setCurrentIndicator(int index) {
        currentIndicator = index;
        invalidate();
    }

    public int getCurrentIndicator() {
        return currentIndicator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A count of zero or less draws nothing.
        if (indicatorCount <= 0) {
            return;
        }
        // The radius is a quarter of the height and the centres are four radii apart, centred
        // horizontally: width 200, height 20 and three dots give radius 5, gap 20 and centres at
        // 80, 100 and 120.
        float radius = getHeight() / 4f;
        float gap = radius * 4;
        float start = (getWidth() - gap * (indicatorCount - 1)) / 2f;
        for (int i = 0; i < indicatorCount; i++) {
            paint.setColor(i == currentIndicator ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(start + gap * i, getHeight() / 2f, radius, paint);
        }
    }
}
