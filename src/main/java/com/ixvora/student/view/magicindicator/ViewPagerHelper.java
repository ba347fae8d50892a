/*
 * Connects a ViewPager to a MagicIndicator by adding a page change listener that passes each of
 * the pager's three callbacks straight to the indicator's matching method.
 */
package com.ixvora.student.view.magicindicator;

import android.support.v4.view.ViewPager;

/**
 * Makes an indicator follow a view pager.
 */
public class ViewPagerHelper {

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        // Each call adds one more listener and none is ever removed, so binding the same pair
        // twice relays every event twice.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }
}
