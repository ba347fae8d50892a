/*
 * Base for the app's screens. onCreate styles the status bar through ImmersionBar, inflates the
 * subclass layout, turns an optional common_toolbar into the action bar with a back button, builds
 * the ActivityNavigator and subscribes to the RxBus. Subclasses steer this setup by overriding the
 * small boolean and colour hooks that onCreate reads. Disposables from addSubscribe collect in one
 * CompositeDisposable, which onDestroy clears along with open dialogs and the ImmersionBar. An
 * Integer 10001 on the bus finishes the activity, and toLogin posts that value, so logging out
 * finishes each subscribed BaseActivity while LoginActivity is started.
 */
package com.ixvora.student;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixvora.student.ui.JumpFrogDialog;
import com.ixvora.student.ui.LoadingDialog;
import com.ixvora.student.ui.NormalDialog;
import com.ixvora.student.user.LoginActivity;
import com.ixvora.student.utils.DownloadHelper;
import com.ixvora.student.utils.StatusBarUtils;
import com.ixvora.student.utils.UserStore;
import com.ixvora.student.utils.event.RxBus;
import com.ixvora.student.utils.statusbar.ImmersionBar;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebStorage;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.rong.imkit.IMClientManager;

import java.lang.reflect.Field;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    private LoadingDialog mLoadingDialog;
    /**
     * Created at the end of onCreate with the toolbar, which may be null, and exposed through
     * getCommonPperation; BaseFragment reaches it the same way.
     */
    private Navigator commonPperation;
    private JumpFrogDialog mJumpFrogDialog;
    /**
     * Built on the first sidInvalidPrompt call and reused afterwards, so repeated prompts show one
     * dialog, not a stack.
     */
    private NormalDialog sidInvalidDialog;

    protected CompositeDisposable mComDisposable;
    /**
     * Set to the runtime class name in each onCreate; because it is static, it holds the name of
     * whichever activity was created last.
     */
    private static String TAG;
    protected ImmersionBar mImmersionBar;
    protected Toolbar mToolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG=this.getClass().getName();
        mImmersionBar = ImmersionBar.with(this);
        //显示软件盘时，是否改变布局
        if (isKeyboardEnable()) {
            mImmersionBar.keyboardEnable(isKeyboardEnable());
        }
        // Black font is the default branch: the status bar gets the getStatusBarBg colour and dark
        // text. The transparent bar from isImmersionBar applies only when a subclass turns black
        // font off.
        if (isBlackFont()) {
            //更改状态栏背景的标题颜色
            StatusBarUtils.setStatusBarColor(this, getStatusBarBg());
            mImmersionBar.statusBarDarkFont(true, 0.2f).init();
        } else if (isImmersionBar()) {
            mImmersionBar.transparentStatusBar().init();
        }
        // The toolbar lookup below needs the inflated layout, so setContentView has to come first.
        setContentView(getContentViewLayoutID());
        mToolbar = (Toolbar) findViewById(R.id.common_toolbar);
        // Layouts without a common_toolbar view skip the whole action-bar setup, and mToolbar
        // stays null.
        if (null != mToolbar) {
            if (isSetToolBarHeight()) {
                //沉浸式适配,使toorbar增加高度
                ImmersionBar.setTitleBar(this, mToolbar);
            }
            //设置返回按钮
            setSupportActionBar(mToolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            mToolbar.setNavigationIcon(R.drawable.icon_back);
            // Runs after setNavigationIcon, so the navigation button view it pads already exists.
            setNavigation();
        }
        commonPperation = new ActivityNavigator(this, mToolbar);

        //注册Rxbus广播事件
        subscriptionRxBus();
    }

    /**
     * 设置状态栏颜色
     */
    protected int getStatusBarBg() {
        // Read only on the default black-font path in onCreate; subclasses override it to colour
        // the status bar.
        return Color.RED;
    }

    /**
     * 是否显示软键盘时，自适应布局
     */
    protected boolean isKeyboardEnable() {
        return false;
    }

    /**
     * 是否设置透明的状态栏
     */
    protected boolean isImmersionBar() {
        return false;
    }

    /**
     * When this returns true, ImmersionBar.setTitleBar adds height to the toolbar for the
     * immersive layout.
     */
    protected boolean isSetToolBarHeight() {
        return true;
    }

    /**
     * 获取layout布局
     */
    protected abstract int getContentViewLayoutID();

    /**
     * 状态栏字体颜色模式
     */
    protected boolean isBlackFont() {
        //默认黑色模式
        return true;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Only reports the click to VdsAgent; subclasses override this to handle their own views.
        VdsAgent.onClick(this, v);
    }

    /**
     * Reads Toolbar's private mNavButtonView by reflection to drop its minimum width, then sets a
     * left padding of x10 and a right padding from getBackIconRithPadding. If the field is absent
     * or inaccessible, the exception is swallowed and the button keeps its default size.
     */
    private void setNavigation() {
        try {
            Field field = Toolbar.class.getDeclaredField("mNavButtonView");
            field.setAccessible(true);
            AppCompatImageButton buttonView = (AppCompatImageButton) field.get(mToolbar);
            buttonView.setMinimumWidth(0);
            buttonView.setPadding(getResources().getDimensionPixelSize(R.dimen.x10), 0, getBackIconRithPadding(), 0);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent session tracking pairs this onResume call with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Override to change the space to the right of the back arrow; the default is dimension x20.
     */
    protected int getBackIconRithPadding() {
        return getResources().getDimensionPixelSize(R.dimen.x20);
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        int itemId = item.getItemId();
        // The toolbar's up arrow arrives as android.R.id.home and simply finishes this activity.
        if (itemId == android.R.id.home) {
            finish();
            VdsAgent.handleClickResult(new Boolean(true));
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        // The click result goes to VdsAgent on both paths before returning.
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }

    public Navigator getCommonPperation() {
        return commonPperation;
    }

    /**
     * Creates the composite lazily; anything added here stays until unSubscribe or onDestroy
     * clears it.
     */
    public void addSubscribe(Disposable disposable) {
        if (mComDisposable == null) {
            mComDisposable = new CompositeDisposable();
        }
        mComDisposable.add(disposable);
    }

    protected void unSubscribe() {
        if (mComDisposable != null) {
            // clear, unlike dispose, leaves the composite able to accept later addSubscribe calls.
            mComDisposable.clear();
        }
    }

    public void showLoading() {
        // Returns while the activity is finishing, so no dialog is shown on a window that is going
        // away.
        if (isFinishing()) {
            return;
        }
        // There is one LoadingDialog per activity: it is created on first use and cannot be
        // cancelled by a tap outside. The isShowing check below prevents a second show.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }

        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
            VdsAgent.showDialog((Dialog) mLoadingDialog);
        }
    }


    public void hideLoading() {
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }


    /**
     * Follows the same lazy single-instance pattern as showLoading, for the JumpFrogDialog.
     */
    public void showJumpFrogLoading() {
        if (isFinishing()) {
            return;
        }
        if (mJumpFrogDialog == null) {
            mJumpFrogDialog = new JumpFrogDialog(this);
            mJumpFrogDialog.setCanceledOnTouchOutside(false);
        }

        if (!mJumpFrogDialog.isShowing()) {
            mJumpFrogDialog.show();
            VdsAgent.showDialog((Dialog) mJumpFrogDialog);
        }
    }

    public void hideJumpFrogLoading() {
        if (isFinishing()) {
            return;
        }
        if (mJumpFrogDialog != null && mJumpFrogDialog.isShowing()) {
            mJumpFrogDialog.dismiss();
        }
    }

    public android.view.View getToolbar() {
        return mToolbar;
    }

    /**
     * Reports only the LoadingDialog, not the JumpFrogDialog.
     */
    public boolean isShowing() {
        return mLoadingDialog != null && mLoadingDialog.isShowing();
    }

    /**
     * doOnSubscribe hands the subscription's disposable to addSubscribe, so unSubscribe in
     * onDestroy ends it. Events are observed on the main thread, where finish and dialog calls
     * run.
     */
    @SuppressLint("CheckResult")
    private void subscriptionRxBus() {
        try {
            RxBus.getInstance()
                    .observe(Object.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            addSubscription(disposable);
                        }

                        public void addSubscription(Disposable disposable) {
                            addSubscribe(disposable);
                        }
                    })
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) {
                            // Only Integer events are handled: 10001 finishes this activity, 9708
                            // shows the sidInvalidPrompt dialog, and any other value or type is
                            // ignored.
                            if (o instanceof Integer) {
                                if ((int) o == 10001) {
                                    finish();
                                } else if ((int) o == 9708) {
                                    //被踢
                                    sidInvalidPrompt();
                                }
                            }
                        }
                    });
        } catch (Exception ex) {

        }
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed directly here because hideLoading and hideJumpFrogLoading return
        // early once isFinishing is true.
        super.onDestroy();
        if (mJumpFrogDialog != null && mJumpFrogDialog.isShowing()) {
            mJumpFrogDialog.dismiss();
        }
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // Ends the RxBus subscription and every disposable added through addSubscribe or
        // addSubscrebe.
        unSubscribe();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }
    
    /**
     * Behaves the same as addSubscribe; both feed the single mComDisposable.
     */
    public void addSubscrebe(Disposable disposable) {
        if (mComDisposable == null) {
            mComDisposable = new CompositeDisposable();
        }
        mComDisposable.add(disposable);
    }

    /**
     * 根据sid提示弹出登录框
     */
    public void sidInvalidPrompt() {
        if (isFinishing()) {
            return;
        }
        // The dialog uses mode 2 with one positive button, whose click goes to toLogin.
        if (sidInvalidDialog == null) {
            sidInvalidDialog = new NormalDialog.Builder()
                    .setMode(2)
                    .setMessage(getString(R.string.other_login))
                    .setPositiveText(getString(R.string.i_know))
                    .setPositiveClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            toLogin();
                        }
                    })
                    .build(BaseActivity.this);
        }

        if (!sidInvalidDialog.isShowing()) {
            sidInvalidDialog.show();
        }
    }

    /**
     * Cleanup runs only when a user is stored: IM logout with that user's id, clearing the stored
     * user, wiping web cookies and storage, then posting 10022. Downloads are then paused, and
     * posting 10001 finishes each subscribed BaseActivity, this one included. LoginActivity is
     * started with login_type 20002 in its extras.
     */
    protected void toLogin() {
        if (UserStore.loadUser() != null){
            IMClientManager.getInstance().logout(UserStore.loadUser().getUser_id());
            UserStore.clearUser();
            clearCache();
            RxBus.getInstance().post(10022);
        }
        DownloadHelper.pauseAllTasks();
        RxBus.getInstance().post(10001);
        Bundle mBundle = new Bundle();
        mBundle.putInt("login_type", 20002);
        getCommonPperation().startActivityWithExtras(LoginActivity.class, mBundle);
    }

    protected void clearCache() {

        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();

        // Both branches remove session cookies and all cookies. API 21 and up persist the change
        // with flush; older versions use CookieSyncManager.sync, which needs the createInstance
        // call above.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeSessionCookies(null);
            cookieManager.removeAllCookie();
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookies(null);
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }

        // Web storage data is deleted after the cookies.
        WebStorage storage = WebStorage.getInstance();
        storage.deleteAllData();
    }
}
