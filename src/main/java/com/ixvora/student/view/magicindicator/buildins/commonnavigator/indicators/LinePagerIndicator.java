/*
 * Draws one rounded line along its bottom edge whose ends move between tabs as the pager scrolls.
 * CommonNavigator supplies the tab rectangles after layout. Each scroll event then interpolates
 * the line's left and right ends from the current tab's rectangle toward the next one's and
 * redraws.
 */
package com.ixvora.student.view.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.ixvora.student.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A line under the current tab that slides with the pager. In MODE_EXACTLY it has the set width,
 * centred under the tab; in MODE_MATCH_EDGE it spans the tab.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /**
     * Any mode other than MODE_EXACTLY is handled like MODE_MATCH_EDGE.
     */
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private List<Rect> titleBounds = new ArrayList<>();
    private List<Integer> colors = new ArrayList<>();
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        // Defaults are 3 dp high and 10 dp wide, scaled by screen density.
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        this.titleBounds = titleBounds;
    }

    private float left(Rect bounds) {
        // In MODE_EXACTLY with a width of 30, a tab centred at 100 gives a line from 85 to 115.
        return mode == MODE_EXACTLY ? bounds.centerX() - lineWidth / 2 : bounds.left;
    }

    private float right(Rect bounds) {
        return mode == MODE_EXACTLY ? bounds.centerX() + lineWidth / 2 : bounds.right;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Until tab bounds arrive, or for a position outside them, the line keeps its last place.
        if (titleBounds.isEmpty() || position < 0 || position >= titleBounds.size()) {
            return;
        }
        Rect current = titleBounds.get(position);
        // On the last tab the next rect is the tab itself, so the line stays still.
        Rect next = titleBounds.get(Math.min(position + 1, titleBounds.size() - 1));
        float startLeft = left(current);
        float startRight = right(current);
        // Separate interpolators let the two ends move at different rates. With linear ones in
        // MODE_EXACTLY at width 30, moving from a tab centred at 100 to one at 300 at offset 0.5
        // puts the line from 185 to 215.
        float leftEdge = startLeft + (left(next) - startLeft) * startInterpolator.getInterpolation(positionOffset);
        float rightEdge = startRight + (right(next) - startRight) * endInterpolator.getInterpolation(positionOffset);
        lineRect.set(leftEdge, getHeight() - lineHeight, rightEdge, getHeight());
        if (!colors.isEmpty()) {
            // Colours repeat by position: with two colours, position 3 uses the second. With no
            // colours the paint keeps its current colour.
            paint.setColor(colors.get(position % colors.size()));
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // A selection is drawn as a scroll at offset 0, exactly under the tab.
        onPageScrolled(position, 0, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Until the first scroll or selection the rect is empty, so nothing shows.
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }
}
