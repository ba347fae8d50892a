/*
 * Shows the logged-in user's profile, order and reminder status, and offline-cache size, and
 * routes taps on its items to other screens. Once the view exists it builds a MinePresenterImpl
 * and a CoursePresenter bound to itself, and it refreshes when it becomes visible. The profile
 * comes from UserStore and the cache size from DownloadHelper, while server info arrives later
 * through handleMessage as what = 1. It also listens on RxBus for integer codes that trigger
 * refreshes, and for Message objects carrying a WeChat openid, which is later sent with the
 * template id from message 10064.
 */
package com.ixvora.student.home.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixvora.student.BaseActivity;
import com.ixvora.student.BaseFragment;
import com.ixvora.student.R;
import com.ixvora.student.cache.DownLoadManagerActivity;
import com.ixvora.student.event.BaseView;
import com.ixvora.student.event.Message2;
import com.ixvora.student.home.study.course.CoursePresenter;
import com.ixvora.student.model.MyInfoResponse;
import com.ixvora.student.model.User;
import com.ixvora.student.olddata.OldSharedPreferences;
import com.ixvora.student.share.ShareActivity;
import com.ixvora.student.user.LoginActivity;
import com.ixvora.student.user.account.AccountInfoActivity;
import com.ixvora.student.user.account.AccountSettingActivity;
import com.ixvora.student.utils.AppPrefs;
import com.ixvora.student.utils.AppUtils;
import com.ixvora.student.utils.DownloadHelper;
import com.ixvora.student.utils.LiveRoomUtils;
import com.ixvora.student.utils.Logger;
import com.ixvora.student.utils.UserStore;
import com.ixvora.student.utils.WeChatDialogUtils;
import com.ixvora.student.utils.event.RxBus;
import com.ixvora.student.utils.event.RxTasks;
import com.ixvora.student.utils.event.ValueSource;
import com.ixvora.student.view.CircleImageView;
import com.ixvora.student.view.TwoTextViewWithArrow;
import com.ixvora.student.webview.WebViewActivity;
import com.ixvora.student.weex.Pages.FeedBackWeexActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class MyFragment extends BaseFragment implements BaseView {
    private CircleImageView avatarView;
    private TextView loginText;
    private RelativeLayout userInfoLayout;
    private TextView userNameText;
    private TextView userInfoText;
    private TwoTextViewWithArrow playItem;
    private TwoTextViewWithArrow orderItem;
    private TwoTextViewWithArrow remindItem;
    /**
     * Null until onViewCreated; setUserVisibleHint uses it as the sign that the views have been
     * looked up.
     */
    private MinePresenter presenter;
    /**
     * The last user loaded from UserStore; bindUserInfo returns early while it is null.
     */
    private User user;
    private CoursePresenter coursePresenter;
    /**
     * Parsed from a 10061 bus message and sent along with the template id from message 10064; it
     * stays null until a 10061 message has been handled.
     */
    private String openId;

    public static MyFragment newInstance() {
        Bundle bundle = new Bundle();
        MyFragment fragment = new MyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first, because refreshUserInfo and refreshCacheSize write to the
        // views it looks up.
        initViews();
        presenter = new MinePresenterImpl();
        presenter.attachView(this);
        coursePresenter = new CoursePresenter();
        coursePresenter.attachView(this);
        // Each pass through onViewCreated adds another bus subscription.
        subscribeRxBus();
        // setUserVisibleHint may have fired before the view existed, while presenter was still
        // null, so the refresh it skipped is done here if the tab is already visible.
        if (getUserVisibleHint()) {
            refreshUserInfo();
            refreshCacheSize();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Data is refreshed each time the tab becomes visible, once the view and presenter exist.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && presenter != null) {
            refreshUserInfo();
            refreshCacheSize();
        }
    }

    private void refreshCacheSize() {
        // Skipped until initViews has found the view.
        if(playItem != null){
            if (UserStore.hasUser()) {
                // produce sums the sizes of the download tasks for the stored user id, and consume
                // hands that total to showCacheSize.
                addSubscrebe(RxTasks.bindValue(new ValueSource() {
                    @Override
                    public void consume(Object value) {
                        showCacheSize((Long) value);
                    }

                    @Override
                    public Object produce() {
                        return calcCacheSize();
                    }

                    public Long calcCacheSize() {
                        return DownloadHelper.sumTaskSize(AppPrefs.getUserId());
                    }

                    public void showCacheSize(Long size) {
                        // Only a positive total is shown, formatted with the cached_count string;
                        // a total of 0 clears the message rather than showing zero.
                        if (size > 0) {
                            playItem.setMessage(String.format(getString(R.string.cached_count), size));
                        } else {
                            playItem.clearMessage();
                        }
                    }
                }));
            } else {
                // When logged out, no cache count is shown.
                playItem.clearMessage();
            }
        }
    }

    private void initViews() {
        View root = getView();
        // Every lookup depends on the root view; without one, all the fields stay null.
        if (root != null) {
            loginText = (TextView) root.findViewById(R.id.tv_mine_login);
            userInfoLayout = root.findViewById(R.id.rl_user);
            userNameText = (TextView) root.findViewById(R.id.tv_user_name);
            userInfoText = (TextView) root.findViewById(R.id.tv_user_info);
            playItem = root.findViewById(R.id.rl_mine_play);
            orderItem = root.findViewById(R.id.rl_mine_order);
            remindItem = root.findViewById(R.id.rl_mine_remind);
            avatarView = (CircleImageView) root.findViewById(R.id.img_mine_user);
            TwoTextViewWithArrow expressItem = root.findViewById(R.id.rl_mine_express);
            TwoTextViewWithArrow discountItem = root.findViewById(R.id.rl_mine_discount);
            TwoTextViewWithArrow opinionItem = root.findViewById(R.id.rl_mine_opinion);
            TwoTextViewWithArrow customerItem = root.findViewById(R.id.rl_mine_customer);

            // All clickable items share this fragment's onClick, which dispatches on the view id.
            root.findViewById(R.id.rl_mine_info).setOnClickListener(this);
            expressItem.setOnClickListener(this);
            discountItem.setOnClickListener(this);
            opinionItem.setOnClickListener(this);
            customerItem.setOnClickListener(this);
            root.findViewById(R.id.rl_mine_share).setOnClickListener(this);
            root.findViewById(R.id.img_mine_setting).setOnClickListener(this);

            playItem.setOnClickListener(this);
            orderItem.setOnClickListener(this);
            remindItem.setOnClickListener(this);
        }
    }

    private void refreshUserInfo() {
        // With a stored user the header shows the name and details; otherwise the login prompt and
        // the default avatar replace them.
        if (UserStore.loadUser() != null) {
            user = UserStore.loadUser();
            bindUserInfo();
        } else {
            loginText.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.GONE);
            avatarView.setImageDrawable(getResources().getDrawable(R.drawable.icon_default));
        }
        // Server info is requested whether or not a user is stored; its result arrives later in
        // handleMessage.
        presenter.loadMineInfo();
    }

    private void bindUserInfo() {
        // Returns before touching any view when there is no user or the fragment has no context.
        if (user == null || getContext() == null) {
            return;
        }
        loginText.setVisibility(View.GONE);
        userInfoLayout.setVisibility(View.VISIBLE);
        // The name falls back in order: real name, then user name, then nickname. For example, an
        // empty real name with user name "li" shows "li".
        String user_name = !TextUtils.isEmpty(user.getReal_name()) ? user.getReal_name()
                : (!TextUtils.isEmpty(user.getUser_name()) ? user.getUser_name()
                : user.getNick_name());
        userNameText.setText(user_name);
        // With neither grade nor school, a prompt in the c_ff870f colour replaces the details
        // line.
        if (TextUtils.isEmpty(user.getGrade_name())
                && TextUtils.isEmpty(user.getSchool_name())) {
            userInfoText.setTextColor(getResources().getColor(R.color.c_ff870f));
            userInfoText.setText("还未设置资料");
        } else {
            if (getContext() == null) {
                return;
            }
            userInfoText.setTextColor(getContext().getResources().getColor(R.color.c_999999));
            String username = "";
            String purpose = "";
            if (!TextUtils.isEmpty(user.getGrade_name())) {
                username = user.getGrade_name();
            }
            if (!TextUtils.isEmpty(user.getSchool_name())) {
                purpose = user.getSchool_name();
            }
            // Grade and school are joined with a middle dot when both exist, e.g. "Grade 7 · No. 1
            // School"; otherwise whichever one is present is shown alone.
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(purpose)) {
                userInfoText.setText(username + " · " + purpose);
            } else {
                if (TextUtils.isEmpty(username)) {
                    userInfoText.setText(purpose);
                } else if (TextUtils.isEmpty(purpose)) {
                    userInfoText.setText(username);
                }
            }
        }
        // The avatar loads from the user's head image and shows icon_default until it arrives.
        Glide.with(this)
                .load(user.getHeadImage())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.icon_default))
                .into(avatarView);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Repeated fast taps on the same view are dropped.
        if (AppUtils.isDoubleClick(v)) {
            return;
        }
        // Without a stored user, any tap opens the login screen. The second switch below still
        // runs for the share, remind and customer items either way.
        if (!UserStore.hasUser()) {
            getCommonPreparation().startActivity(LoginActivity.class);
        } else {
            switch (v.getId()) {
                case R.id.rl_mine_info: // 个人信息
                    getCommonPreparation().startActivity(AccountInfoActivity.class);
                    break;
                case R.id.rl_mine_express: // 我的快递
                    WebViewActivity.startWebViewFromApp(AppPrefs.getH5AppExpressUrl(), "我的快递", false);
                    break;
                case R.id.rl_mine_discount: // 优惠劵
                    WebViewActivity.startWebViewFromApp(AppPrefs.getH5MyAccountCoupon(), "优惠劵", true);
                    break;
                case R.id.rl_mine_opinion: // 意见反馈
                    Bundle bundle = new Bundle();
                    bundle.putString("k_title", "意见反馈");
                    getCommonPreparation().startActivityWithExtras(FeedBackWeexActivity.class, bundle);
                    break;
                case R.id.img_mine_setting: // 设置
                    getCommonPreparation().startActivity(AccountSettingActivity.class);
                    break;
                case R.id.rl_mine_play: // 离线缓存
                    String data = OldSharedPreferences.getInstance().getUserData();
                    // If OldSharedPreferences still holds user data, a toast is shown instead of
                    // opening the download manager.
                    if (!TextUtils.isEmpty(data)) {
                        toast("数据升级中");
                    } else {
                        getCommonPreparation().startActivity(DownLoadManagerActivity.class);
                    }
                    break;
                case R.id.rl_mine_order:
                    WebViewActivity.startWebView(getContext(), AppPrefs.getH5MyOrderUrl(), true,true);
                    break;
            }
        }
        // These three items act regardless of login state.
        switch (v.getId()) {
            case R.id.rl_mine_share:
                ShareActivity.start(getContext(),
                        AppPrefs.getH5ShareTitle(),
                        AppPrefs.getH5ShareUrl(),
                        AppPrefs.getH5ShareInfo());
                break;
            case R.id.rl_mine_remind:
                // The reminder item's text, set in handleMessage from the server's follow flag,
                // decides whether binding is offered again.
                if (remindItem.getMessage().contains("已开通")) {
                    toast("您已成功绑定并开通");
                } else {
                    showWeChatBinding();
                }
                break;
            case R.id.rl_mine_customer:
                WebViewActivity.startWebViewFromApp(AppPrefs.getH5AskUrl(), "客服中心", true);
                break;
        }
    }

    private void showWeChatBinding() {
        // Without WeChat installed only a toast is shown; otherwise the guide dialog's button
        // starts the template subscription.
        if (!AppUtils.isWeChatInstalled(getActivity())) {
            toast("尚未安装微信");
            return;
        }
        WeChatDialogUtils.showWeChatGuideDialog(getContext(), new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                LiveRoomUtils.subscribeWeChatTemplate(getContext());
            }
        });
    }

    @SuppressLint("CheckResult")
    private void subscribeRxBus() {
        // Observes every bus object on the main thread; onBusEvent picks out the Integer and
        // Message events it knows.
        RxBus.getInstance().observe(Object.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(it -> bindDisposable(it))
                .subscribe(it -> onBusEvent(it));
    }

    private void bindDisposable(Disposable disposable) throws Exception {
        // The disposable is registered with the host BaseActivity through addSubscrebe rather than
        // with this fragment. When no activity is attached, it is not registered.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).addSubscrebe(disposable);
        }
    }

    private void onBusEvent(Object busEvent) throws Exception {
        if (busEvent instanceof Integer) {
            int count = (int) busEvent;
            switch (count) {
                // 10023 does a full refresh, including the server request; 10026 only rebinds the
                // locally stored user.
                case 10023:
                    refreshUserInfo();
                    break;
                case 10026:
                    user = UserStore.loadUser();
                    bindUserInfo();
                    break;
            }
        } else if (busEvent instanceof Message) {
            Message message = (Message) busEvent;
            switch (message.what) {
                case 10061: // 获取openid
                    String openIdStr = (String) message.obj;
                    // The openid is the text between "openid=" and "&template_id". For
                    // "a?openid=xyz&template_id=t" the bounds are 9 and 12, giving "xyz".
                    int openIdAfterStart = openIdStr.indexOf("openid=") + 7;
                    int openIdBeforeEnd = openIdStr.indexOf("&template_id");
                    openId = openIdStr.substring(openIdAfterStart, openIdBeforeEnd);
                    coursePresenter.showCourseTeacher(1, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
                    break;
                case 10062: // 用户取消了操作
                    Logger.logError("@@@ MyFragment", "用户取消了操作");
                    break;
            }
        }
    }

    @Override
    public void toast(String text) {
        getCommonPreparation().showToast(text);
    }

    @Override
    public void handleMessage(Message2 msg) {
        // what = 1 comes from MinePresenterImpl.loadMineInfo. A null response or object leaves the
        // order and reminder items unchanged.
        switch (msg.what) {
            case 1: // loadMineInfo
                MyInfoResponse response = (MyInfoResponse) msg.obj;
                if (response != null && response.getObj() != null) {
                    // A positive unpaid count is shown on the order item, e.g. 2 gives "有2个待支付";
                    // zero or less clears it.
                    if (response.getObj().getOrderNoPayNum() > 0) {
                        orderItem.setMessage("有" + response.getObj().getOrderNoPayNum() + "个待支付");
                    } else {
                        orderItem.clearMessage();
                    }
                    // Only a follow flag of exactly 1 marks the reminder as opened. Any other
                    // value shows the follow prompt, which onClick treats as not yet bound.
                    if (response.getObj().getIsFouceK12WeiXin() == 1) {
                        remindItem.setMessage("已开通");
                    } else {
                        remindItem.setMessage("关注服务号获得上课提醒");
                    }
                }
                break;
            case 10063: // 显示打开微信的对话框
                WeChatDialogUtils.showOpenWeChatDialog(getActivity(), new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        AppUtils.openWeChat(getActivity());
                    }
                });
                break;
            case 10064:
                // obj carries the template id, which is sent together with the openId stored by
                // the 10061 bus event.
                String template_id = (String) msg.obj;
                coursePresenter.updateCourseItem(1,openId,template_id);
                break;
            default:
                // Unknown message codes are ignored.
                return;
        }
    }
}
