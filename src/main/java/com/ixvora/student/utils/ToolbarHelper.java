/*
 * Finds the screen's common toolbar once in create, clears its built-in title, gives it the back
 * icon and the caller's click listener, and keeps the toolbar and its custom title view for the
 * setters. Titles go to the custom title view when the layout has one and to the toolbar's own
 * title otherwise.
 */
package com.ixvora.student.utils;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.ixvora.student.R;

/**
 * The screen's toolbar (R.id.common_toolbar) with its title view (R.id.toolbar_title) and back
 * icon. Every setter does nothing when the layout has no toolbar.
 */
public class ToolbarHelper {
    private final Toolbar toolbar;
    private final TextView titleView;

    private ToolbarHelper(Toolbar toolbar) {
        this.toolbar = toolbar;
        // Looked up once here, so setTitle falls back to the toolbar's own title when the toolbar
        // has no R.id.toolbar_title child.
        this.titleView = toolbar == null ? null : (TextView) toolbar.findViewById(R.id.toolbar_title);
    }

    public static ToolbarHelper create(Activity activity, View.OnClickListener navigationListener) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.common_toolbar);
        ToolbarHelper helper = new ToolbarHelper(toolbar);
        if (toolbar != null) {
            // An empty built-in title keeps the toolbar from drawing its own text beside the
            // custom title view.
            toolbar.setTitle("");
            toolbar.setNavigationIcon(R.drawable.icon_back);
            toolbar.setNavigationOnClickListener(navigationListener);
        }
        return helper;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /** 0 removes the icon. */
    public void setNavigationIconRes(@DrawableRes int iconRes) {
        if (toolbar == null) {
            return;
        }
        if (iconRes == 0) {
            toolbar.setNavigationIcon(null);
        } else {
            toolbar.setNavigationIcon(iconRes);
        }
    }

    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        } else if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    public void setTitleRes(@StringRes int titleRes) {
        if (toolbar != null) {
            // The string is resolved through the toolbar's context, so nothing happens at all when
            // the layout has no toolbar.
            setTitle(toolbar.getContext().getString(titleRes));
        }
    }
}
