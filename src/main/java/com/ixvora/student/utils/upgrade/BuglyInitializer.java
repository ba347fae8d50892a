/*
 * Sets up Bugly crash reporting and its Beta upgrade dialog, plus helpers for Tinker, channel
 * tagging and reporting caught exceptions. initBugly chooses the app id from the build type and
 * environment. It fills the static Beta fields (dialog layout, cancel text, lifecycle listener,
 * Activities allowed to show the prompt) and the strategy, and only then calls Bugly.init. The
 * listener routes each dialog lifecycle event to a helper: onCreate colours the system bars,
 * onResume fills the version text and close controls, and the other helpers are empty.
 */
package com.ixvora.student.utils.upgrade;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixvora.student.BaseApplication;
import com.ixvora.student.MainActivity;
import com.ixvora.student.R;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.AppUtils;
import com.ixvora.student.utils.DeviceInfoUtils;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.ui.UILifecycleListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tinker.entry.ApplicationLike;

public class BuglyInitializer {

    /**
     * 初始化bugly
     *
     * @param context
     */
    public static void initBugly(Context context) {
        // Build type "product" with environment 3 is the only combination that switches to the
        // production app id; every other build keeps the default id.
        String buildConfigType = BaseApplication.getBaseInstance().getBuildConfigType();
        int buildConfigEnv = BaseApplication.getBaseInstance().getBuildConfigEnv();
        String BUGLY_ID = "YOUR_BUGLY_APP_ID";
        if (buildConfigType.equals("product") && buildConfigEnv == 3) {
            BUGLY_ID = "YOUR_BUGLY_APP_ID_PRODUCT";
        }

        BuglyStrategy strategy = new BuglyStrategy();

        // Custom layout for the upgrade dialog; bindViews looks up its views by id and tag, so
        // those ids must exist in this layout.
        Beta.upgradeDialogLayoutId = R.layout.pop_upgrade_pop;

        // Text for the dialog's cancel button, read from string resources.
        Beta.strUpgradeDialogCancelBtn = context.getResources().getString(R.string.upgrade_cancel_text);

        /**
         * 设置更新弹窗自定义布局的生命周期回调
         */
        Beta.upgradeDialogLifecycleListener = new UILifecycleListener<UpgradeInfo>() {
            @Override
            public void onCreate(Context context, View view, UpgradeInfo upgradeInfo) {
                setStatusBarColors(context, view, upgradeInfo);
            }

            @Override
            public void onStart(Context context, View view, UpgradeInfo upgradeInfo) {
                onStarted(context, view, upgradeInfo);
            }

            @Override
            public void onResume(Context context, View view, UpgradeInfo upgradeInfo) {
                bindViews(context, view, upgradeInfo);
            }

            @Override
            public void onPause(Context context, View view, UpgradeInfo upgradeInfo) {
                onPaused(context, view, upgradeInfo);
            }

            @Override
            public void onStop(Context context, View view, UpgradeInfo upgradeInfo) {
                onStopped(context, view, upgradeInfo);
            }

            @Override
            public void onDestroy(Context context, View view, UpgradeInfo upgradeInfo) {
                onDestroyed(context, view, upgradeInfo);
            }

            // Runs once when the dialog is created and paints both system bars the same colour.
            // Below API 21 these Window calls do not exist, so nothing is changed there.
            public void setStatusBarColors(Context context, View view, UpgradeInfo upgradeInfo) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The context is cast to Activity, so the dialog's host must be an Activity or
                    // this throws ClassCastException.
                    Window window = ((Activity) context).getWindow();
                    //由当前Window负责绘制系统栏的背景，再设置状态栏和导航栏颜色
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(context.getResources().getColor(R.color.black_cc00));
                    //navigator bar
                    window.setNavigationBarColor(context.getResources().getColor(R.color.black_cc00));
                }


            }

            /**
             * 在自定义布局中显示版本号，并按更新类型控制关闭按钮的显示
             * @param context
             * @param view     注入的自定义页面View
             * @param upgradeInfo
             */
            public void bindViews(Context context, View view, UpgradeInfo upgradeInfo) {
                // bindViews is wired to onResume, so it runs on every resume and re-binds the
                // version text and the click listener each time.
                TextView textView_version = (TextView) view.findViewById(R.id.tv_upgrade_version);
                ImageView iv_close_pop = (ImageView) view.findViewById(R.id.iv_close_pop);
                LinearLayout lay_btns = (LinearLayout) view.findViewById(R.id.ll_cancel_button);
                Button button = (Button) view.findViewWithTag("beta_cancel_button");
                // upgradeType 1 shows the close icon and the cancel-button row; any other value
                // hides both, leaving the dialog without those exits.
                if (upgradeInfo.upgradeType == 1) {
                    iv_close_pop.setVisibility(View.VISIBLE);
                    lay_btns.setVisibility(View.VISIBLE);
                } else {
                    iv_close_pop.setVisibility(View.GONE);
                    lay_btns.setVisibility(View.GONE);
                }
                String version = "V " + upgradeInfo.versionName;
                textView_version.setText(version);
                iv_close_pop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        // Reports the click to the VdsAgent tracking hook; finishing the host
                        // Activity then closes the dialog.
                        VdsAgent.onClick(this, v);
                        ((Activity) context).finish();
                    }
                });
            }

            // onStart, onPause, onStop and onDestroy delegate to these helpers, which do nothing.
            public void onStarted(Context context, View view, UpgradeInfo upgradeInfo) {
            }

            public void onPaused(Context context, View view, UpgradeInfo upgradeInfo) {
            }

            public void onStopped(Context context, View view, UpgradeInfo upgradeInfo) {
            }


            public void onDestroyed(Context context, View view, UpgradeInfo upgradeInfo) {
            }
        };


        /**
         * 只在主进程上报
         */
        strategy.setUploadProcess("com.ixvora.student".equals(AppUtils.getCurrentProcessName(context)));
        /**
         * 设置指定在ActivityList中Activity界面检查更新时提示弹窗
         */
        Beta.canShowUpgradeActs.add(MainActivity.class);



        // The strategy and every Beta field above are set before this call. The strategy allows
        // report upload only when the current process name equals the package name, and the debug
        // flag comes from the build config.
        Bugly.init(context, BUGLY_ID, BaseApplication.getBaseInstance().getBuildConfigDebug(), strategy);

        // Channel and user id are set after init; the user id is the name stored in AppPrefs.
        setAppChannel(context);
        CrashReport.setUserId(AppPrefs.getUserName());
    }

    /**
     * Delegates to Beta.installTinker for the given ApplicationLike.
     */
    public static void installTinker(ApplicationLike base) {
        /**
         * 安装tinker
         */
        Beta.installTinker(base);
    }

    /**
     * Tags crash reports with the channel returned by DeviceInfoUtils.
     */
    public static void setAppChannel(Context context){
        CrashReport.setAppChannel(context, DeviceInfoUtils.getChannel());
    }

    /**
     * 上报一个捕获到的异常。
     * @param e exception异常实例
     */
    public static void reportCaughtException(Throwable e) {
        CrashReport.postCatchedException(e); // bugly会将这个throwable上报
    }
}
