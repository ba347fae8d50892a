package com.ixvora.student.utils.statusbar;

/*
 * 各种状态方式
 */

public enum BarHide {
    FLAG_HIDE_STATUS_BAR,  // 隐藏状态栏
    FLAG_HIDE_NAVIGATION_BAR, // 隐藏导航栏

    /**
     * FLAG_HIDE_BAR is its own constant, not a combination of the two above, so callers must
     * handle it separately.
     */
    FLAG_HIDE_BAR, // 隐藏导航栏和状态栏
    FLAG_SHOW_BAR      //显示导航栏和状态栏
}
