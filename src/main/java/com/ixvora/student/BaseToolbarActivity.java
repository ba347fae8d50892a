/*
 * Base activity that wraps every setContentView variant: the status bar is styled before the
 * layout is set, and the ToolbarHelper is built after it. Status bar colour and icon brightness
 * come from overridable hooks. The navigation button runs onNavigationClick, which hides the
 * keyboard and goes back. Titles set on the activity are mirrored into the helper's toolbar once
 * the helper exists.
 */
package com.ixvora.student;

import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixvora.student.utils.AppUtils;
import com.ixvora.student.utils.DeviceInfoUtils;
import com.ixvora.student.utils.StatusBarUtils;
import com.ixvora.student.utils.ToolbarHelper;

public class BaseToolbarActivity extends AppCompatActivity implements Toolbar.OnMenuItemClickListener {
    private Toolbar toolbar;
    protected ToolbarHelper toolbarHelper;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        prepareStatusBar();
        super.setContentView(layoutResID);
        // The toolbar helper needs the inflated content, so setupToolbar has to run after
        // super.setContentView; the two other overloads keep the same order.
        setupToolbar();
    }

    @Override
    public void setContentView(View view) {
        prepareStatusBar();
        super.setContentView(view);
        setupToolbar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        prepareStatusBar();
        super.setContentView(view, params);
        setupToolbar();
    }

    protected void prepareStatusBar() {
        applyStatusBar();
    }

    protected void setupToolbar() {
        initToolbarHelper();
    }

    protected void initToolbarHelper() {
        // The helper's navigation click is routed through onNavigationClick, so subclasses change
        // the back behaviour by overriding that method.
        toolbarHelper = ToolbarHelper.create(this, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onNavigationClick();
            }
        });
        toolbar = toolbarHelper.getToolbar();
        // When isNavigationEnabled returns false, the navigation icon is cleared with resource 0,
        // but only if the helper found a toolbar.
        if (!isNavigationEnabled()) {
            if (toolbar != null) {
                toolbarHelper.setNavigationIconRes(0);
            }
        }
    }

    protected int getStatusBarColor() {
        // Returns white for a light status bar and black otherwise, both from colour resources.
        if (isLightStatusBar()) {
            return getResources().getColor(R.color.white);
        } else {
            return getResources().getColor(R.color.black);
        }
    }

    protected void applyStatusBar() {
        // Returns early before Lollipop or when tinting is disabled; otherwise it colours the bar
        // using the hook values.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //not supported below Android 5.0
            return;
        }
        if (!isStatusBarTintEnabled()) {
            return;
        }
        applyStatusBarColor(getStatusBarColor(), isLightStatusBar());
    }

    protected void applyStatusBarColor(int color, boolean isLightStatusBar) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //not supported below Android 5.0
            return;
        }
        // For a light bar on devices below API 23 that are not Xiaomi, only the colour call with
        // 112 runs, since SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23. Otherwise the colour
        // is set with 0, and setLightStatusBar(false) turns the icons dark.
        if (isLightStatusBar) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !DeviceInfoUtils.isXiaomi()) {
                StatusBarUtils.setStatusBarColor(this, color, 112);
            } else {
                StatusBarUtils.setStatusBarColor(this, color, 0);
                setLightStatusBar(false);
            }
        } else {
            //恢复状态栏
            StatusBarUtils.setStatusBarColor(this, color, 0);
            setLightStatusBar(true);
        }
    }

    /**
     * An argument of true clears SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, giving light icons, and false
     * sets it for dark icons. The flag change applies only on API 23 and up, while
     * setStatusBarFont is called on every version.
     */
    public void setLightStatusBar(boolean isLightStatusBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int vis = getWindow().getDecorView().getSystemUiVisibility();
            if (isLightStatusBar) {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            getWindow().getDecorView().setSystemUiVisibility(vis);
        }
        //敏感机型 修改状态栏字体颜色
        setStatusBarFont(isLightStatusBar);

    }

    protected void setStatusBarFont(boolean isLightStatusBar) {
        // true turns the device dark mode off and false turns it on, in the same sense as the
        // setLightStatusBar argument.
        if (isLightStatusBar) {
            DeviceInfoUtils.setStatusBarDarkMode(this, false);
        } else {
            DeviceInfoUtils.setStatusBarDarkMode(this, true);
        }
    }

    protected void onNavigationClick() {
        //default is go back
        AppUtils.hideSoftInput(this);
        onBackPressed();
    }

    @Override
    @Instrumented
    public boolean onMenuItemClick(MenuItem item) {
        VdsAgent.onMenuItemClick(this, item);
        VdsAgent.handleClickResult(new Boolean(false));
        // Returns false, so the menu click is not consumed; subclasses override this method to
        // handle their items.
        return false;
    }

    @Override
    public void setTitle(CharSequence title) {
        // toolbarHelper is null until setContentView runs, so a title set before then reaches only
        // the framework title.
        if (toolbarHelper != null) {
            toolbarHelper.setTitle(title);
        }
        super.setTitle(title);
    }

    @Override
    public void setTitle(int titleId) {
        if (toolbarHelper != null) {
            toolbarHelper.setTitleRes(titleId);
        }
        super.setTitle(titleId);
    }

    protected boolean isNavigationEnabled() {
        return true;
    }

    protected boolean isLightStatusBar() {
        return true;
    }

    protected boolean isStatusBarTintEnabled() {
        return true;
    }

}
