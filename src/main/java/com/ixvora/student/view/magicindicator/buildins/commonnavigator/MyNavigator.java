package com.ixvora.student.view.magicindicator.buildins.commonnavigator;

import android.content.Context;

/**
 * The navigator of the my-courses tabs; screens subclass it to react to a selected tab.
 */
public class MyNavigator extends CommonNavigator {

    public MyNavigator(Context context) {
        super(context);
    }
}
