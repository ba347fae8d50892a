package cn.galsalor.classinsdk.classroom.commonview.divider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Divider user mostly in recycleview when have siblings
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    private int orientation;

    /**
     * Only index 0 is read. The constructor takes the divider drawable from the theme's
     * listDivider attribute.
     */
    public static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    /**
     * Compose divider by theme attributes default if have
     *
     * @param context context of view
     * @param orientation of recycle view
     */
    public DividerItemDecoration(Context context, int orientation) {
        // The typed array is recycled right after reading, so the drawable must be fetched before
        // recycle().
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }

    /**
     * Compose divider is layout in vertical or horizontal
     *
     * @param orientation of recycle view
     */
    public void setOrientation(int orientation) {
        // Only LinearLayout.HORIZONTAL or VERTICAL are accepted. Any other value throws, so
        // orientation never holds another value.
        if (orientation != LinearLayout.HORIZONTAL &&
                orientation != LinearLayout.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    /**
     * Draws a bar below every laid-out child, the last one included. The bar spans the parent's
     * width inside its left and right padding and is as tall as the drawable's intrinsic height.
     */
    public void drawVertical(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            // The bar starts below the bottom margin, so it sits in the gap outside the child and
            // not over it.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Get divider size here
     *
     * @param outRect
     * @param view
     * @param parent
     * @param state
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        // VERTICAL reserves space below each item by the drawable's height. Any other
        // orientation reserves space to the right by its width, where onDraw paints the bars.
        if (orientation == LinearLayout.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    /**
     * Draw divider here
     *
     * @param c
     * @param parent
     * @param state
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Painted in onDraw, so the dividers sit beneath the item views.
        if (orientation == LinearLayout.HORIZONTAL) {
            drawHorizontal(c, parent, state);
        } else {
            drawVertical(c, parent, state);
        }

    }

    /**
     * Draws a bar to the right of every child, from the parent's top padding down to its height
     * minus the bottom padding. The bar's width is the drawable's intrinsic width.
     */
    public void drawHorizontal(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }
}
