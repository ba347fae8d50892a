/*
 * Screen that shows and changes which WeChat, Weibo and QQ accounts are bound to the stored user.
 * onCreate attaches two presenters to this view: LoginPresenter starts a platform's authorization,
 * and AccountPresenterImpl receives bindPhone and checkAccount calls. Results come back through
 * handleMessage, keyed by msg.what. Each result updates a row's icon and the matching bind flag on
 * user together, so the next tap picks bind or unbind correctly. The domain strings "WeiXin",
 * "sinaweibo" and "qq" are the shared keys across clicks, dialogs and messages. Platform callbacks
 * arrive in onActivityResult, which forwards them to the AuthHelper kept in a field.
 */
package com.ixvora.student.user.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dramevel.snslib.auth.AuthHelper;
import com.dramevel.snslib.auth.AuthHelperFactory;
import com.dramevel.snslib.util.AuthPlatFrom;
import com.ixvora.student.BaseActivity;
import com.ixvora.student.BaseApplication;
import com.ixvora.student.R;
import com.ixvora.student.event.BaseView;
import com.ixvora.student.event.Message2;
import com.ixvora.student.model.BindInfoResponse;
import com.ixvora.student.model.ThirdModel;
import com.ixvora.student.model.User;
import com.ixvora.student.ui.NormalDialog;
import com.ixvora.student.user.BaseLoginPresenter;
import com.ixvora.student.user.LoginPresenter;
import com.ixvora.student.utils.UserStore;
import com.ixvora.student.view.TwoTextViewWithArrow;

import java.util.List;

import net.ixleria.lib.net.IxleriaException;

public class AccountThirdBindActivity extends BaseActivity implements BaseView {
    private TwoTextViewWithArrow wechatItem, weiboItem, qqItem;
    /**
     * Kept in a field because onActivityResult must hand the callback to this same instance; it
     * stays null until the Weibo row is tapped while unbound.
     */
    private AuthHelper weiboAuthHelper;
    /**
     * Set only when the QQ row is tapped while unbound; onActivityResult ignores QQ results while
     * it is null.
     */
    private AuthHelper qqAuthHelper;
    private BaseLoginPresenter userPresenter;
    private AccountPresenter bindPresenter;
    /**
     * User read from UserStore in initViews. Its bind flags decide whether a row tap binds or
     * unbinds, and handleMessage keeps them in step with the icons.
     */
    private User user;
    /**
     * Holds the entries from the most recent code-28 response.
     */
    private List<BindInfoResponse.ObjBean> bindInfoList;


    /**
     * Both presenters are created and attached to this view before bindPresenter.logout() is
     * called.
     */
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        bindPresenter = new AccountPresenterImpl();
        bindPresenter.attachView(this);
        userPresenter = new LoginPresenter();
        userPresenter.attachView(this);
        bindPresenter.logout();
    }


    private void initViews() {
        getCommonPperation().setToolbarTitle("第三方帐号绑定");
        wechatItem = (TwoTextViewWithArrow) findViewById(R.id.rl_wechat);
        weiboItem = (TwoTextViewWithArrow) findViewById(R.id.rl_weibo);
        qqItem = (TwoTextViewWithArrow) findViewById(R.id.rl_qq);
        wechatItem.setOnClickListener(this);
        weiboItem.setOnClickListener(this);
        qqItem.setOnClickListener(this);

        // All three rows start with the unselected icon; only handleMessage switches a row to
        // selected once its domain is reported bound.
        qqItem.setResRightId(R.drawable.icon_select_normal);
        weiboItem.setResRightId(R.drawable.icon_select_normal);
        wechatItem.setResRightId(R.drawable.icon_select_normal);

        // With no stored user, user stays null.
        if (UserStore.loadUser() != null) {
            user = UserStore.loadUser();
        }
    }


    /**
     * The row's bind flag on user picks the path. An unbound row goes to userPresenter: initSdk
     * for WeChat, or shareToPlatform / cancelShare with a new AuthHelper. A bound row opens the
     * unbind confirmation with that row's domain key.
     */
    @Override public void onClick(View v_) {
        super.onClick(v_);
        switch (v_.getId()) {
            case R.id.rl_wechat:
                if (!user.getIsBindWechat()) {
                    userPresenter.initSdk(this);
                } else {
                    showUnbindDialog("WeiXin");
                }
                break;
            case R.id.rl_weibo:
                if (!user.getIsBindWeibo()) {
                    weiboAuthHelper = AuthHelperFactory.create(AuthPlatFrom.SINA_WEIBO);
                    userPresenter.shareToPlatform(weiboAuthHelper, this);
                } else {
                    showUnbindDialog("sinaweibo");
                }
                break;
            case R.id.rl_qq:
                if (!user.getIsBindQQ()) {
                    qqAuthHelper = AuthHelperFactory.create(AuthPlatFrom.QQ);
                    userPresenter.cancelShare(qqAuthHelper, this);
                } else {
                    showUnbindDialog("qq");
                }
                break;
            default:
                break;
        }
    }


    /**
     * The domain picks the message, and an unknown domain leaves it empty. The negative button
     * "取消绑定" confirms the unbind by passing the same domain to checkAccount; the positive button's
     * listener does nothing.
     */
    private void showUnbindDialog(String domain) {
        String content = "";
        switch (domain) {
            case "WeiXin":
                content = "确定取消微信绑定吗,\n取消后将不再支持微信登录";
                break;
            case "sinaweibo":
                content = "确定取消微博绑定吗,\n取消后将不再支持微博登录";
                break;
            case "qq":
                content = "确定取消QQ绑定吗,\n取消后将不再支持QQ登录";
                break;

            default:
        }


        new NormalDialog.Builder()
                .setMessage(content)
                .setNegativeText("取消绑定")
                .setNegativeClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        bindPresenter.checkAccount(domain);

                    }
                })
                .setPositiveText("暂不取消")
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                    }
                })
                .build(this)
                .show();
    }


    /**
     * Shown for unbind failures with error code 9734. The positive button opens
     * ChangePhoneActivity and finishes this screen, so the bind state is read again on return; the
     * negative button's listener does nothing.
     */
    private void showUnbindBlockedDialog(String domain) {
        String content = "";
        switch (domain) {
            case "WeiXin":
                content = "您帐号内未绑定其他登录方式,不能取消微信绑定,您可以绑定手机号后再尝试取消绑定";
                break;
            case "sinaweibo":
                content = "您帐号内未绑定其他登录方式,不能取消微博绑定,您可以绑定手机号后再尝试取消绑定";
                break;
            case "qq":
                content = "您帐号内未绑定其他登录方式,不能取消QQ绑定,您可以绑定手机号后再尝试取消绑定";
                break;

            default:
        }


        new NormalDialog.Builder()
                .setMessage(content)
                .setNegativeText("暂不取消")
                .setNegativeClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                    }
                })
                .setPositiveText("绑定手机号")
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        getCommonPperation().startActivity(ChangePhoneActivity.class);
                        finish();
                    }
                })
                .build(this)
                .show();
    }


    /**
     * Shown for bind failures with error code 9735. It is built with setMode(1) and only a
     * negative button, whose listener does nothing.
     */
    private void showBoundElsewhereDialog(String domain) {
        String content = "";
        switch (domain) {
            case "WeiXin":
                content = "该微信已绑定其他帐号，请解绑原帐号或更换其他帐号绑定";
                break;
            case "sinaweibo":
                content = "该微博已绑定其他帐号，请解绑原帐号或更换其他帐号绑定";
                break;
            case "qq":
                content = "该QQ已绑定其他帐号，请解绑原帐号或更换其他帐号绑定";
                break;

            default:
        }


        new NormalDialog.Builder()
                .setMode(1)
                .setMessage(content)
                .setNegativeText("暂不取消")
                .setNegativeClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                    }
                })
                .build(this)
                .show();
    }


    @Override public void toast(String msg) {
        getCommonPperation().showToast(msg);
    }


    /**
     * Payloads by code: 28 carries a BindInfoResponse in obj; 14 carries a ThirdModel in obj with
     * the platform token and uid; 25 carries the bound ThirdModel in extra; 24 carries the unbound
     * domain String in extra. Codes 241 and 281 carry an IxleriaException in obj and the domain in
     * extra.
     */
    @Override public void handleMessage(Message2 msg) {
        switch (msg.what) {

            case 28:
                BindInfoResponse response = (BindInfoResponse) msg.obj;
                if (response.getObj() != null) {
                    bindInfoList = response.getObj();
                    // Only sets flags to true, so domains missing from the list keep their current
                    // row state. Domains other than the three keys are ignored.
                    for (BindInfoResponse.ObjBean objBean : bindInfoList) {
                        String domain = objBean.getDomain();
                        switch (domain) {
                            case "WeiXin":

                                wechatItem.setResRightId(R.drawable.icon_selected);
                                user.setIsBindWechat(true);
                                break;
                            case "sinaweibo":

                                weiboItem.setResRightId(R.drawable.icon_selected);
                                user.setIsBindWeibo(true);
                                break;
                            case "qq":

                                qqItem.setResRightId(R.drawable.icon_selected);
                                user.setIsBindQQ(true);
                                break;
                            default:
                        }
                    }
                }

                break;
            case 14:
                ThirdModel thirdModel = (ThirdModel) msg.obj;
                // bindPresenter is null after onDestroy, so a late code-14 message is dropped
                // instead of calling bindPhone.
                if (bindPresenter != null) {
                    bindPresenter.bindPhone(thirdModel.getAccessToken(), thirdModel.getDomain(), thirdModel.getDomainUid(), thirdModel.getDomainUname());
                }
                break;


            //绑定成功
            case 25:
                // The domain comes from the ThirdModel in msg.extra, not msg.obj, unlike code 14.
                switch (((ThirdModel) msg.extra).getDomain()) {
                    case "WeiXin":

                        wechatItem.setResRightId(R.drawable.icon_selected);
                        user.setIsBindWechat(true);
                        break;
                    case "sinaweibo":

                        weiboItem.setResRightId(R.drawable.icon_selected);
                        user.setIsBindWeibo(true);
                        break;
                    case "qq":

                        qqItem.setResRightId(R.drawable.icon_selected);
                        user.setIsBindQQ(true);
                        break;
                    default:
                }
                toast("绑定成功");
                break;
            //取消绑定成功
            case 24:
                switch ((String) msg.extra) {
                    case "WeiXin":

                        wechatItem.setResRightId(R.drawable.icon_select_normal);
                        user.setIsBindWechat(false);
                        break;
                    case "sinaweibo":

                        weiboItem.setResRightId(R.drawable.icon_select_normal);
                        user.setIsBindWeibo(false);
                        break;
                    case "qq":

                        qqItem.setResRightId(R.drawable.icon_select_normal);
                        user.setIsBindQQ(false);
                        break;
                    default:
                }
                toast("解绑成功");
                break;
            //解绑失败
            case 241:
                IxleriaException exception = (IxleriaException) msg.obj;
                // Error codes other than 9734 go to BaseApplication.dealWithException.
                if (exception.getErrorCode() == 9734) {//帐号内未绑定其他登录方式
                    showUnbindBlockedDialog((String) msg.extra);
                } else {
                    BaseApplication.dealWithException(exception);
                }
                break;
            //绑定被别的帐号绑定
            case 281:
                IxleriaException exception1 = (IxleriaException) msg.obj;
                // Error codes other than 9735 go to BaseApplication.dealWithException.
                if (exception1.getErrorCode() == 9735) {//帐号已被其他帐号绑定
                    showBoundElsewhereDialog((String) msg.extra);
                } else {
                    BaseApplication.dealWithException(exception1);
                }
                break;
            default:
        }
    }


    @Override protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from another screen such as a platform's
        // authorization.
        hideJumpFrogLoading();
    }


    @Override protected void onDestroy() {
        super.onDestroy();
        // Only bindPresenter is detached and cleared here; clearing it makes later code-14
        // messages skip bindPhone.
        if (bindPresenter != null) {
            bindPresenter.detachView();
            bindPresenter = null;
        }
    }


    @Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11101 is the QQ authorization request code; every other result goes to the Weibo handler
        if (requestCode == 11101) {
            if (qqAuthHelper != null) {
                qqAuthHelper.handleResultData(data);
            }
        } else if (weiboAuthHelper != null && weiboAuthHelper.getSsoHandler() != null) {
            weiboAuthHelper.getSsoHandler().authorizeCallBack(requestCode, resultCode, data);
        }
    }


    @Override protected int getContentViewLayoutID() {
        return R.layout.activity_account_third_bind;
    }
}
