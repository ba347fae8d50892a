/*
 * Adds a 15% scale-up on selection on top of the parent's colour switch, and resets to full size
 * on deselection.
 */
package com.ixvora.student.view.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/**
 * A text tab that is drawn a little larger while selected.
 */
public class SimplePagerScaleTitleView extends SimplePagerTitleView {
    private static final float SELECTED_SCALE = 1.15f;

    public SimplePagerScaleTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        // Scaling changes only how the view is drawn around its pivot, not the space it takes in
        // the row.
        setScaleX(SELECTED_SCALE);
        setScaleY(SELECTED_SCALE);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setScaleX(1f);
        setScaleY(1f);
    }
}
