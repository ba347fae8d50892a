/*
 * Collects status-bar options through chained setters on an instance made by with, then init
 * writes them all to the window at once: layout flags that put content under the bar, the bar
 * colour, the light-status-bar flag and the resize soft-input mode. The setters change only
 * fields, so nothing shows until init or takeAction runs. The static helpers pad a title view by
 * the system status-bar height so it clears the bar.
 */
package com.ixvora.student.utils.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Immersive status bar of one activity: options are collected and applied by init (or
 * takeAction). Dark font sets the light-status-bar flag where the system has it; elsewhere the bar
 * is darkened by the given alpha so white icons stay readable.
 */
public class ImmersionBar {
    private final Activity activity;
    private boolean keyboardEnable;
    private boolean darkFont;
    private float darkAlpha;
    private boolean transparentStatusBar;
    private int statusBarColor = Color.TRANSPARENT;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        return statusBarDarkFont(isDarkFont, 0f);
    }

    /**
     * The alpha is a fraction from 0 to 1, used only below Android M: 0.2 gives a black bar with
     * alpha (int)(0.2*255) = 51.
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float alpha) {
        darkFont = isDarkFont;
        darkAlpha = alpha;
        return this;
    }

    public ImmersionBar transparentStatusBar() {
        transparentStatusBar = true;
        statusBarColor = Color.TRANSPARENT;
        return this;
    }

    public void init() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        // These flags make the content lay out under the status bar, which is the space
        // setTitleBar gives back to title views.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        int color = statusBarColor;
        if (darkFont) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                color = Color.argb((int) (darkAlpha * 255), 0, 0, 0);
            }
        }
        // This replaces the whole flag set, so each init starts afresh: turning dark font off
        // clears the light-status-bar flag on the next init.
        decor.setSystemUiVisibility(flags);
        // The translucent flag has to be cleared and system bar backgrounds drawn for
        // setStatusBarColor to have any effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (keyboardEnable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /** Applies options changed after init. */
    public void takeAction() {
        init();
    }

    public void destroy() {
    }

    /** Makes room for the status bar above a title bar drawn under it. */
    public static void setTitleBar(Activity activity, View view) {
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        int statusBarHeight = getStatusBarHeight(activity);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only a fixed height grows; wrap_content and match_parent are negative constants, so they
        // are left alone and the added top padding alone makes the room.
        if (params != null && params.height > 0) {
            params.height += statusBarHeight;
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight, view.getPaddingRight(),
                view.getPaddingBottom());
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the system dimension is missing, so setTitleBar then adds no space.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
