/*
 * Draws a solid-colour divider of a fixed pixel height under each RecyclerView item.
 * getItemOffsets reserves that height below every item, and onDraw paints the band with a single
 * ColorDrawable for each child currently attached.
 */
package com.ixvora.student.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ColorDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;
    private int size;
    private Context mContext;

    public ColorDividerItemDecoration(Context context, @ColorInt int color,int dividerHeight) {
        mContext=context;
        mDivider = new ColorDrawable(color);
        size=dividerHeight;
    }
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Adds to outRect rather than setting it, so offsets already placed there are kept.
        outRect.bottom += size;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The names are swapped: left holds the far right edge and right the left padding, and
        // setBounds receives them in swapped order, so the band runs from the left padding to
        // width plus right padding.
        int left = parent.getWidth()+parent.getPaddingRight();
        int right = parent.getPaddingLeft();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each band starts just past the child's bottom margin and is size pixels tall.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top+size;
            mDivider.setBounds(right, top, left, bottom);
            mDivider.draw(c);
        }
    }

}
