package com.ixvora.student.home.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvora.student.BaseActivity;
import com.ixvora.student.R;
import com.ixvora.student.event.BaseView;
import com.ixvora.student.event.Message2;
import com.ixvora.student.home.im.everyday.EverydaySubjectDetailActivity;
import com.ixvora.student.home.im.fragment.ConversationFragmentEx;
import com.ixvora.student.utils.AppUtils;
import com.ixvora.student.utils.Logger;
import com.ixvora.student.utils.UserStore;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.rong.imkit.IMClientManager;
import io.rong.imkit.IMRxBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.UriFragment;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.TypingMessage.TypingStatus;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ConversationActivity extends BaseActivity implements BaseView {

    /**
     * 设置targetId 的title
     */
    public static final int SET_TARGET_ID_TITLE = 0;

    /**
     * 设置新的title（用于显示“正在输入”）
     */
    public static final int SET_TEXT_TYPING_TITLE = 1;

    /**
     * 设置新的title（用于显示“正在讲话”）
     */
    public static final int SET_VOICE_TYPING_TITLE = 2;

    /**
     * Parsed from the last path segment of the intent URI; it decides the toolbar setup, the
     * typing filter and which settings screen opens.
     */
    private ConversationType mConversationType;
    /**
     * Set from the intent, then overwritten in enterSettingActivity with the targetId found in the
     * hosted fragment's URI.
     */
    private String mTargetId;
    private String mTargetIds;

    private ConversationFragmentEx fragment;
    /**
     * Created and attached in onCreate before parseIntent, because parseIntent already calls
     * loadGroupInfo or loadUserInfo through it.
     */
    private AbsIMPresenter mPresenter;
    private LinearLayout ll_parent;
    private TextView dlct_title;
    private CheckBox sfrb_right_button;
    /**
     * The plain title that SET_TARGET_ID_TITLE restores once nobody is typing.
     */
    private String title;
    private final String TextTypingTitle = "对方正在输入...";
    private final String VoiceTypingTitle = "对方正在讲话...";
    private boolean isFromPush = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new IMPresentImpi();
        mPresenter.attachView(this);
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        // Must be found before parseIntent, which sets its text without a null check.
        dlct_title = (TextView) findViewById(R.id.common_title_bar_back);
        sfrb_right_button = (CheckBox) findViewById(R.id.sfrb_right_button);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.sfrb_right_button).setOnClickListener(this);
        ll_parent.setFitsSystemWindows(true);
        // Requires intent data whose last path segment, upper-cased, names a ConversationType;
        // otherwise valueOf throws and the activity fails to start.
        parseIntent(getIntent());
        registerRxBus();
    }

    @Override
    public void onClick(View v) {
        // A second quick tap on the same view is dropped, so finish or the settings screen runs
        // only once.
        if (AppUtils.isDoubleClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.sfrb_right_button:
                enterSettingActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Public service conversations go to the profile screen and return before any fragment lookup.
     */
    private void enterSettingActivity() {

        /**
         * 公众账号设置
         */
        if (mConversationType == ConversationType.PUBLIC_SERVICE
                || mConversationType == ConversationType.APP_PUBLIC_SERVICE) {

            RongIM.getInstance().startPublicServiceProfile(this,
                    mConversationType, mTargetId);
            return;
        }

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Relies on the first fragment being the UriFragment added by buildCoversation, and reads
        // targetId back from its URI.
        Fragment fragment = fragments.get(0);
        mTargetId = ((UriFragment) fragment).getUri().getQueryParameter("targetId");

        // An empty target id only shows a toast; the method carries on afterwards.
        if (TextUtils.isEmpty(mTargetId)) {
            toast("讨论组尚未创建成功");
        }
        // Only the GROUP branch below creates an Intent, and discussion chats return without
        // opening anything.
        Intent intent = null;

        /**
         * 群组设置
         */
        if (mConversationType == ConversationType.GROUP) {
            intent = new Intent(this, GroupDetailActivity.class);
            intent.putExtra("conversationType", ConversationType.GROUP);
            intent.putExtra("GroupName", title);

			/*
             * 单聊设置
			 */
        } else if (mConversationType == ConversationType.PRIVATE) {
            intent.putExtra("conversationType", ConversationType.PRIVATE);

    		/*
             * 讨论组设置
			 */
        } else if (mConversationType == ConversationType.DISCUSSION) {
            return;
        }
        intent.putExtra("TargetId", mTargetId);
        if (intent != null) {
            // Request code 500 identifies the result that comes back from the settings screen.
            startActivityForResult(intent, 500);
        }
    }

    /**
     * Created together with the activity on the main thread, so messages posted from the typing
     * callback update dlct_title on that thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {

                case SET_TARGET_ID_TITLE:

                    if (dlct_title != null) {
                        dlct_title.setText(title);
                    }
                    break;

                case SET_TEXT_TYPING_TITLE:

                    if (dlct_title != null) {
                        dlct_title.setText(TextTypingTitle);
                    }
                    break;

                case SET_VOICE_TYPING_TITLE:

                    if (dlct_title != null) {
                        dlct_title.setText(VoiceTypingTitle);
                    }
                    break;
            }

            // Returning true marks every message as handled, including unknown what values, which
            // change nothing.
            return true;
        }
    });

    /**
     * For example, data ending in /conversation/group?targetId=T&title=X yields GROUP, target T
     * and title X.
     */
    private void parseIntent(Intent intent) {
        /**
         * 从intent.getData()中解析会话类型
         */
        mConversationType = ConversationType.valueOf(intent.getData()
                .getLastPathSegment().toUpperCase(Locale.US));

        /**
         * 得到当前的for p2p
         */
        mTargetId = intent.getData().getQueryParameter("targetId");
        /**
         * 得到当前的for discussion group system
         */
        mTargetIds = intent.getData().getQueryParameter("targetIds");

        /**
         * 获取会话 title
         */
        title = intent.getData().getQueryParameter("title");

        dlct_title.setText(title);
        /**
         * 开始构建会话页面
         */
        shouldReconnect(intent);
        buildCoversation();
        Logger.logError("IM", mConversationType + "====" + mTargetId + "====" + mTargetIds + "====" + title);

        // Other conversation types keep the title taken from the URI and the button's layout
        // defaults.
        if (mConversationType == ConversationType.GROUP) {
            dlct_title.setText(title);
            sfrb_right_button.setVisibility(View.VISIBLE);
            sfrb_right_button
                    .setBackgroundResource(R.drawable.rc_group_detail_icon);
            loadGroupInfo(mTargetId);
        } else if (mConversationType == ConversationType.PRIVATE) {
            // Only private chats register the typing listener, so the typing notices appear only
            // there.
            initModule();
            dlct_title.setText(title);
            // INVISIBLE rather than GONE keeps the button's space, so the title stays where it is
            // in the layout.
            sfrb_right_button.setVisibility(View.INVISIBLE);
            sfrb_right_button
                    .setBackgroundResource(R.drawable.rc_group_detail_icon);
            loadUserInfo(mTargetId);

        } else if (mConversationType == ConversationType.SYSTEM) {
            dlct_title.setText("系统");
            sfrb_right_button.setVisibility(View.INVISIBLE);
            sfrb_right_button.setClickable(false);
        }
    }

    private void initModule() {
        // Registered through a static method on RongIMClient rather than on this activity.
        RongIMClient.setTypingStatusListener(new RongIMClient.TypingStatusListener() {

            @Override
            public void onTypingStatusChanged(ConversationType type,
                                              String targetId, Collection<TypingStatus> typingStatusSet) {
                // 当输入状态的会话类型和targetID与当前会话一致时，才需要显示

                if (type.equals(mConversationType)
                        && targetId.equals(mTargetId)) {

                    // 通过collection的size判断是否有人在输入
                    int count = typingStatusSet.size();
                    // An empty collection means nobody is typing; a non-empty one is judged by its
                    // first status only.
                    if (count > 0) {

                        Iterator iterator = typingStatusSet.iterator();
                        TypingStatus status = (TypingStatus) iterator.next();
                        String objectName = status.getTypingContentType();

                        // The status content type is compared with the MessageTag values of
                        // TextMessage and VoiceMessage; any other type leaves the title as it is.
                        MessageTag textTag = TextMessage.class
                                .getAnnotation(MessageTag.class);
                        MessageTag voiceTag = VoiceMessage.class
                                .getAnnotation(MessageTag.class);

                        // 匹配对方正在输入的是文本消息还是语音消息
                        if (objectName.equals(textTag.value())) {
                            mHandler.sendEmptyMessage(SET_TEXT_TYPING_TITLE);
                        } else if (objectName.equals(voiceTag.value())) {
                            mHandler.sendEmptyMessage(SET_VOICE_TYPING_TITLE);
                        }
                    }
                    // 当前会话没有人在输入，需要重新设置标题
                    else {
                        mHandler.sendEmptyMessage(SET_TARGET_ID_TITLE);
                    }
                }
            }

        });
    }

    private void buildCoversation() {
        fragment = new ConversationFragmentEx();
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName)
                .buildUpon().appendPath("conversation")
                .appendPath(mConversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId)
                .build();
        fragment.setUri(uri);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.fl_conversation, fragment);
        // commitAllowingStateLoss does not throw if the activity state has already been saved, at
        // the cost of losing the add if state is restored.
        transaction.commitAllowingStateLoss();
    }

    private void shouldReconnect(Intent intent) {
        // With no stored user there is no token, so no reconnect is attempted.
        if (UserStore.loadUser() == null) {
            return;
        }
        String token = UserStore.loadUser().getToken();
        RongIMClient.ConnectionStatusListener.ConnectionStatus status = RongIM
                .getInstance().getCurrentConnectionStatus();

        // Only the DISCONNECTED status triggers a reconnect, compared by its numeric value.
        if (RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED.getValue() == status.getValue()) {
            reconnect(token);
        }
    }

    private void reconnect(String token) {
        IMClientManager.getInstance().connect(token);
    }

    /**
     * Sets the toolbar text directly, with a null check.
     */
    public void onUpdateTitle(String title) {
        if (dlct_title != null) {
            dlct_title.setText(title);
        }
    }

    /**
     * The Group the presenter returns is not used here.
     */
    public void loadGroupInfo(String groupId) {
        mPresenter.loadGroupInfo(groupId);
    }

    /**
     * The UserInfo the presenter returns is not used here.
     */
    public void loadUserInfo(String targetId) {
        mPresenter.loadUserInfo(targetId);
    }

    @Override
    public void handleMessage(Message2 message2) {

    }

    @Override
    public void toast(String str) {
        getCommonPperation().showToast(str);
    }

    /**
     * Listens to every object on IMRxBus on the main thread and hands the subscription to
     * addSubscrebe; only android.os.Message items with what 1 act, and their obj must be a Bundle
     * for the cast to succeed.
     */
    private void registerRxBus() {
        IMRxBus.getInstance()
                .toObserverable(java.lang.Object.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    addSubscrebe(disposable);
                })
                .subscribe(o -> {
                    if (o instanceof Message) {
                        Message m = (Message) o;
                        switch (m.what) {
                            case 1: {
                                getCommonPperation().startActivityWithExtras(EverydaySubjectDetailActivity.class, (Bundle) m.obj);
                                break;
                            }
                        }
                    }
                });
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_chat;
    }

    /**
     * Returns the activity itself as the Context.
     */
    public Context getContext(){
        return this;
    }

}
