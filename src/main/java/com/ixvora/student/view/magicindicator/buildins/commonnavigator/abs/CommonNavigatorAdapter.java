/*
 * Abstract source of a navigator's content: CommonNavigator asks it for the count, one title view
 * per index, and one indicator.
 */
package com.ixvora.student.view.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Supplies a navigator's tabs and its indicator.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
