/*
 * Exposes native Android actions to Weex JavaScript pages: opening a web view, the feedback page
 * or the main screen, showing confirm dialogs, toasts and a loading spinner, opening app settings,
 * and starting an online chat with the stored user's details. Each exported method is marked to
 * run on the UI thread and uses the owning Weex instance's context to build dialogs and start
 * activities. showLoading and hideLoading share mLoadingDialog and work as a pair, while dialog
 * choices go back to JavaScript through the JSCallback passed in.
 */
package com.ixvora.student.weex.module;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixvora.student.BaseApplication;
import com.ixvora.student.MainActivity;
import com.ixvora.student.model.User;
import com.ixvora.student.ui.LoadingDialog;
import com.ixvora.student.ui.NormalDialog;
import com.ixvora.student.utils.UserStore;
import com.ixvora.student.utils.event.RxBus;
import com.ixvora.student.webview.WebViewActivity;
import com.ixvora.student.weex.Pages.FeedBackWeexActivity;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

/**
 * weex公共模块
 */
public class CommonModule extends WXModule {

    /**
     * Created lazily by showLoading and cleared by hideLoading, so a hide followed by a show
     * builds a fresh dialog with the new message; a message passed while a dialog already exists
     * is ignored.
     */
    private LoadingDialog mLoadingDialog;

    @WXModuleAnno(runOnUIThread = true)
    public void openWebView(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_key_url", url);
        // Both substrings must be present to hide the native toolbar and H5 title, so a URL
        // containing study and /coach/enter-index hides both and any other URL shows both; a null
        // url throws here.
        if (url.contains("study") && url.contains("/coach/enter-index")) {
            bundle.putBoolean("intent_key_is_show_toolbar", false);
            bundle.putBoolean("intent_key_is_show_h5_title", false);
        } else {
            bundle.putBoolean("intent_key_is_show_toolbar", true);
            bundle.putBoolean("intent_key_is_show_h5_title", true);
        }
        Intent intent = new Intent(mWXSDKInstance.getContext(), WebViewActivity.class);
        intent.putExtras(bundle);
        mWXSDKInstance.getContext().startActivity(intent);
    }

    @WXModuleAnno(runOnUIThread = true)
    public void showDialog(String message, String confirmText, String cancelText, final JSCallback callback) {
        new NormalDialog.Builder().setMessage(message)
                .setPositiveText(confirmText)
                .setNegativeText(cancelText)
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // callback is not null-checked here, unlike in showModal, so JavaScript
                        // must pass one; true reports the positive button.
                        callback.invoke(true);
                    }
                })
                .setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        callback.invoke(false);
                    }
                })
                .build(mWXSDKInstance.getContext())
                .show();
    }

    @WXModuleAnno(runOnUIThread = true)
    public void showModal(String message, String confirmText, String cancelText, final JSCallback callback) {
        // mode records which button texts are empty: 0 when both are given, 1 when only confirm is
        // empty, 2 when only cancel is empty, 3 when both are empty; later checks override earlier
        // ones, so with both empty the result is 3, not 2.
        int mode = 0;
        if (TextUtils.isEmpty(confirmText)) {
            mode = 1;
        }
        if (TextUtils.isEmpty(cancelText)) {
            mode = 2;
        }
        if (TextUtils.isEmpty(confirmText) && TextUtils.isEmpty(cancelText)) {
            mode = 3;
        }
        new NormalDialog.Builder().setMessage(message)
                .setMode(mode)
                .setPositiveText(confirmText)
                .setNegativeText(cancelText)
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // With no callback, the choice is simply not reported back.
                        if (callback != null) {
                            callback.invoke(true);
                        }
                    }
                })
                .setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (callback != null) {
                            callback.invoke(false);
                        }
                    }
                }).build(mWXSDKInstance.getContext())
                .show();
    }

    /**
     * 跳转应用设置页面
     * */
    @WXModuleAnno(runOnUIThread = true)
    public void goToSettings(){
        Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
        mWXSDKInstance.getContext().startActivity(intent);
    }

    @WXModuleAnno(runOnUIThread = true)
    public void showLoading(String message) {
        // The dialog is built only once per show/hide cycle, and touches outside it cannot dismiss
        // it.
        if (mLoadingDialog == null) {
            if (TextUtils.isEmpty(message)) {
                mLoadingDialog = new LoadingDialog(mWXSDKInstance.getContext());
            } else {
                mLoadingDialog = new LoadingDialog(mWXSDKInstance.getContext(), message);
            }
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        // Prevents showing the same dialog twice when showLoading is called repeatedly;
        // VdsAgent.showDialog is told about the dialog only when it is actually shown.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
            VdsAgent.showDialog((Dialog) mLoadingDialog);
        }
    }

    @WXModuleAnno(runOnUIThread = true)
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            // Dropping the reference makes the next showLoading build a new dialog; if the dialog
            // was not showing, the existing instance is kept.
            mLoadingDialog = null;
        }
    }

    @WXModuleAnno(runOnUIThread = true)
    public void startFeedBackAct(String mFeedBackUrl, String mFeedBackType) {
        Intent intent = new Intent(mWXSDKInstance.getContext(), FeedBackWeexActivity.class);
        intent.putExtra("k_url", mFeedBackUrl);
        intent.putExtra("k_title", mFeedBackType);
        mWXSDKInstance.getContext().startActivity(intent);
    }

    @WXModuleAnno(runOnUIThread = true)
    public void stopFeedBackWeexPage() {
        // Posts a Message with what set to 20022 on RxBus for its subscribers, then starts
        // MainActivity.
        Message msg = new Message();
        msg.what = 20022;
        RxBus.getInstance().post(msg);
        Intent mIntent = new Intent(mWXSDKInstance.getContext(), MainActivity.class);
        mWXSDKInstance.getContext().startActivity(mIntent);
    }

    @WXModuleAnno(runOnUIThread = true)
    public void showToast(String message,long... params) {
        BaseApplication.toast(message);
    }

    @WXModuleAnno(runOnUIThread = true)
    public void goToOnlineConsultPage() {
        Information information = new Information();
        information.setAppkey("YOUR_SOBOT_APP_KEY");
        // Without a stored user the chat starts with only the app key set; loadUser is called
        // again below to fetch the same user.
        if (UserStore.loadUser() != null) {
            User user = UserStore.loadUser();
            information.setUid(user.getUser_id());
            information.setUname(user.getNick_name());
            information.setRealname(user.getReal_name());
            information.setTel(user.getBinding_mobile());
        }
        SobotApi.startSobotChat(mWXSDKInstance.getContext(), information);
    }
}
