/*
 * Shows the live classroom chat: a RecyclerView fed through a ChatAdapter, plus banners for the
 * muted and discussion states and a comment input strip. Incoming ChatMessage events from EventBus
 * reveal the list, are appended to the adapter, are flipped from SENDING to SENT shortly after,
 * and may toggle the banners and close the input bar. Views are bound in initView and wired in
 * initData, so initView must run first. The fragment registers on EventBus in getLayoutId and
 * unregisters in onDetach, and a SwitchVideoAndImEvent swaps a classmate video fragment into the
 * video container.
 */
package module.classroom.sxclive.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import module.classroom.sxclive.LiveActivity;
import module.classroom.sxclive.R;
import module.classroom.sxclive.adapter.ChatAdapter;
import module.classroom.sxclive.base.mvp_no_dagger.BaseFragment;
import module.classroom.sxclive.bean.ChatMessage;
import module.classroom.sxclive.bean.MsgBody;
import module.classroom.sxclive.bean.MsgSendStatus;
import module.classroom.sxclive.bean.MsgType;
import module.classroom.sxclive.bean.TextForbiddenMsgBody;
import module.classroom.sxclive.bean.TextMsgBody;
import module.classroom.sxclive.bean.TextNonCompliantMsgBody;
import module.classroom.sxclive.bean.TextTImeMsgBody;
import module.classroom.sxclive.bean.TextTipsMsgBody;
import module.classroom.sxclive.event.FragmentInputShowEvent;
import module.classroom.sxclive.event.SwitchVideoAndImEvent;
import module.classroom.sxclive.util.TimeUtils;
import module.classroom.sxclive.widget.RelativeLayoutlThumbsup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * IMfragment
 */

public class ImFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    //聊天室列表
    RecyclerView chatList;
    //刷新控件
    SwipeRefreshLayout swipeRefresh;
    //消息列表
    List<ChatMessage> messages = new ArrayList<>();
    //消息适配器
    private ChatAdapter messageAdapter;

    /**
     * Container of the whole comment input strip; its visibility follows each
     * FragmentInputShowEvent.
     */
    RelativeLayout sayLayout;

    /**
     * Tap target that asks the host LiveActivity's bottom bar to open the input bar.
     */
    RelativeLayout inputSayLayout;

    /**
     * Muted banner, shown or hidden by updateEmptyViews from the message's forbidden notice value.
     */
    LinearLayout forbiddenSayLayout;

    /**
     * Discussion banner, driven the same way from the message's discuss notice value.
     */
    LinearLayout discussSayLayout;
    //没消息时
    public LinearLayout noMessageBgLayout;

    @Override
    protected void initData() {
        // The adapter starts with its own empty list, not the messages field, so the samples
        // appear only when they arrive as events. Every view used here is looked up in initView;
        // running this first would fail on null fields.
        messageAdapter = new ChatAdapter(new ArrayList<>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getAttachedActivity());
        chatList.setLayoutManager(layoutManager);
        chatList.setAdapter(messageAdapter);
        swipeRefresh.setOnRefreshListener(this);
        // Keeps the newest message in view whenever the list gets shorter.
        setupAutoScroll();

        inputSayLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View view) {
                // Instrumentation hook for the click; the cast that follows requires the host
                // activity to be a LiveActivity.
                VdsAgent.onClick(this, view);
                ((LiveActivity)getActivity()).getBottomBarController().showInputBar();
            }
        });
    }

    @Override
    protected void initView() {
        // Filling the sample pool touches only the messages list, so it can run before any view is
        // bound.
        addSampleMessages();
        chatList = (RecyclerView) getRootView().findViewById(R.id.rv_chat_list);
        swipeRefresh = (SwipeRefreshLayout) getRootView().findViewById(R.id.swipe_chat);
        sayLayout = (RelativeLayout) getRootView().findViewById(R.id.rl_say);
        inputSayLayout = (RelativeLayout) getRootView().findViewById(R.id.rl_input_say);
        forbiddenSayLayout = (LinearLayout) getRootView().findViewById(R.id.ll_forbidden_say);
        discussSayLayout = (LinearLayout) getRootView().findViewById(R.id.ll_iscuss_say);
        noMessageBgLayout = (LinearLayout) getRootView().findViewById(R.id.ll_im_nomessage_bg);
    }

    @Override
    protected int getLayoutId() {
        // Registration is a side effect of asking for the layout; the matching unregister is in
        // onDetach, so each call here needs a detach to balance it.
        EventBus.getDefault().register(this);
        return R.layout.fragment_im_layout;
    }

    @Override
    public void onRefresh() {
        // Stops the spinner at once; pulling to refresh loads nothing.
        swipeRefresh.setRefreshing(false);
    }

    private void addSampleMessages() {
        // Builds eleven canned messages, at least one for each MsgType used here (time stamp,
        // teacher, manager, classmate and own text, discussion on and off, non-compliant notice,
        // mute on and off), into the pool that randomMessageHandler draws from.
        ChatMessage chatMessage = createMessage(MsgType.TIME);
        TextTImeMsgBody textMsgBody = new TextTImeMsgBody();
        textMsgBody.setMessage(TimeUtils.getCurrentTime());
        chatMessage.setBody(textMsgBody);
        messages.add(chatMessage);

        ChatMessage chatMessage2 = createMessage(MsgType.TEXT);
        TextMsgBody textMsgBody2 = new TextMsgBody();
        textMsgBody2.setMessageForm(MsgBody.MessageForm.TEACHER);
        textMsgBody2.setName("BIo");
        textMsgBody2.setMessage("同学们好，你们辛苦了");
        chatMessage2.setBody(textMsgBody2);
        messages.add(chatMessage2);

        ChatMessage chatMessage3 = createMessage(MsgType.TEXT);
        TextMsgBody textMsgBody3 = new TextMsgBody();
        textMsgBody3.setMessageForm(MsgBody.MessageForm.MANAGER);
        textMsgBody3.setName("BIo");
        textMsgBody3.setMessage("听到老师的话了吗，同学们！！！");
        chatMessage3.setBody(textMsgBody3);
        messages.add(chatMessage3);

        ChatMessage chatMessage4 = createMessage(MsgType.TEXT);
        TextMsgBody textMsgBody4 = new TextMsgBody();
        textMsgBody4.setMessageForm(MsgBody.MessageForm.CLASSMATE);
        textMsgBody4.setName("BIo");
        textMsgBody4.setMessage("哈哈哈哈哈哈哈哈哈哈啊哈哈哈哈哈哈");
        chatMessage4.setBody(textMsgBody4);
        messages.add(chatMessage4);

        ChatMessage chatMessage5 = createMessage(MsgType.TEXT);
        TextMsgBody textMsgBody5 = new TextMsgBody();
        textMsgBody5.setMessageForm(MsgBody.MessageForm.SELF);
        textMsgBody5.setName("BIo");
        textMsgBody5.setMessage("收到这是条有个性的连接http://www.baidu.com我好有个性");
        chatMessage5.setBody(textMsgBody5);
        messages.add(chatMessage5);

        // Discussion on and off share the tip body class; only the MsgType tells them apart.
        ChatMessage chatMessage6 = createMessage(MsgType.OPENDISCUSS);
        TextTipsMsgBody textTipsMsgBody6 = new TextTipsMsgBody();
        textTipsMsgBody6.setMessage("评论已开启");
        chatMessage6.setBody(textTipsMsgBody6);
        messages.add(chatMessage6);

        ChatMessage chatMessage7 = createMessage(MsgType.ClOSEDISCUSS);
        TextTipsMsgBody textTipsMsgBody7 = new TextTipsMsgBody();
        textTipsMsgBody7.setMessage("评论已关闭");
        chatMessage7.setBody(textTipsMsgBody7);
        messages.add(chatMessage7);

        ChatMessage chatMessage8 = createMessage(MsgType.NonCompliant);
        TextNonCompliantMsgBody textNonCompliantMsgBody8 = new TextNonCompliantMsgBody();
        textNonCompliantMsgBody8.setMessage("您的内容不合规已屏蔽");
        chatMessage8.setBody(textNonCompliantMsgBody8);
        messages.add(chatMessage8);

        // Mute notices prefix the current time to their text; the mute-released notice is added
        // twice.
        ChatMessage chatMessage9 = createMessage(MsgType.OEPNFORBIDDEN);
        TextForbiddenMsgBody textForbiddenMsgBody9 = new TextForbiddenMsgBody();
        textForbiddenMsgBody9.setMessage(TimeUtils.getCurrentTime() + "  您已被禁言");
        chatMessage9.setBody(textForbiddenMsgBody9);
        messages.add(chatMessage9);

        ChatMessage chatMessage10 = createMessage(MsgType.CLOSEFORBIDDEN);
        TextForbiddenMsgBody textForbiddenMsgBody10 = new TextForbiddenMsgBody();
        textForbiddenMsgBody10.setMessage(TimeUtils.getCurrentTime() + "  禁言已解除");
        chatMessage10.setBody(textForbiddenMsgBody10);
        messages.add(chatMessage10);

        ChatMessage chatMessage11 = createMessage(MsgType.CLOSEFORBIDDEN);
        TextForbiddenMsgBody textForbiddenMsgBody11 = new TextForbiddenMsgBody();
        textForbiddenMsgBody11.setMessage(TimeUtils.getCurrentTime() + "  禁言已解除");
        chatMessage11.setBody(textForbiddenMsgBody11);
        messages.add(chatMessage11);
    }

    /**
     * 设置瀑布流自动跟随滚动
     */
    private void setupAutoScroll() {
        chatList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // bottom < oldBottom means the list got shorter, for example when the soft
                // keyboard pushes the layout up; posting defers the scroll until the new layout is
                // done.
                if (bottom < oldBottom) {
                    chatList.post(new Runnable() {
                        @Override
                        public void run() {
                            // Guards the empty list, where the last index would be -1.
                            if (messageAdapter.getItemCount() > 0) {
                                chatList.smoothScrollToPosition(messageAdapter.getItemCount() - 1);
                            }
                        }
                    });
                }
            }
        });
    }

    //创建消息
    private ChatMessage createMessage(MsgType type) {
        ChatMessage chatMessage = new ChatMessage();
        // Each message gets a random UUID string id that markSent later uses to find its adapter
        // row; sender name and content are fixed strings, and the real text lives in the body.
        chatMessage.setMsgId("" + UUID.randomUUID());
        chatMessage.setSenderName("left");
        chatMessage.setContent("right");
        chatMessage.setTimestamp(System.currentTimeMillis());

        // Starts as SENDING; markSent switches it to SENT once it is in the adapter.
        chatMessage.setSendStatus(MsgSendStatus.SENDING);
        chatMessage.setMsgType(type);
        return chatMessage;
    }

    //标记消息是否发送成功
    private synchronized void markSent(final ChatMessage message) {
        // Jumps to the bottom at once, then after 20 ms marks the message SENT and refreshes its
        // row. The scan compares msgId over the adapter data and keeps the last match; if none
        // matches, location stays 0 and the first row is refreshed. The Handler binds to the
        // calling thread, the main thread when called from the MAIN-mode subscriber.
        chatList.scrollToPosition(messageAdapter.getItemCount() - 1);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                message.setSendStatus(MsgSendStatus.SENT);
                int location = 0;
                for (int i = 0; i < messageAdapter.getData().size(); i++) {
                    ChatMessage messageCopy = (ChatMessage) messageAdapter.getData().get(i);
                    if (message.getMsgId().equals(messageCopy.getMsgId())) {
                        location = i;
                    }
                }
                messageAdapter.notifyItemChanged(location);
            }
        }, 20);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Balances the register in getLayoutId so the bus stops delivering to a detached fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * On any message, posts a random sample from the pool back through EventBus, where
     * onEventMainThread(ChatMessage) adds it like a real message. nextInt(size - 1) yields 0 to
     * size - 2, so with eleven samples the index is 0 to 9; the pool needs at least two entries,
     * as nextInt(0) throws.
     */
    Handler randomMessageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int index = new Random().nextInt(messages.size() - 1);
            EventBus.getDefault().post(messages.get(index));
        }
    };


    //收到消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onEventMainThread(ChatMessage chatMessage) {
        // The first message reveals the list and removes the empty-state background from its
        // parent, so later visibility changes on that layout no longer reach the screen.
        if (chatList.getVisibility() == View.GONE) {
            chatList.setVisibility(View.VISIBLE);
            noMessageBgLayout.setVisibility(View.GONE);
            if (noMessageBgLayout.getParent() != null) {
                ((ViewGroup) noMessageBgLayout.getParent()).removeView(noMessageBgLayout);
            }
        }
        // Order is append, mark sent, then apply any mute or discussion state carried by the
        // message.
        messageAdapter.addData(chatMessage);
        markSent(chatMessage);
        updateEmptyViews(chatMessage);
    }

    //显示隐藏评论输入框
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FragmentInputShowEvent fragmentInputShowEvent) {
        // The event carries a View visibility constant, applied as is to the input strip.
        sayLayout.setVisibility(fragmentInputShowEvent.getVisibility());
    }

    /**
     * 显示禁言等消息
     */
    private void updateEmptyViews(ChatMessage message) {
        // -100 means the message carries no change for that banner; any other value is a View
        // visibility constant. Showing either banner also tells the host LiveActivity to close the
        // input bar.
        if (message.showForbiddenNotice() != -100) {
            if (message.showForbiddenNotice() == View.VISIBLE) {
                ((LiveActivity) getActivity()).getBottomBarController().dismissInput();
            }

            forbiddenSayLayout.setVisibility(message.showForbiddenNotice());
        }
        if (message.showDiscussNotice() != -100) {
            if (message.showDiscussNotice() == View.VISIBLE) {
                ((LiveActivity)getActivity()).getBottomBarController().dismissInput();
            }
            discussSayLayout.setVisibility(message.showDiscussNotice());
        }
    }

    //切换视频im铺满状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SwitchVideoAndImEvent switchChangeRequestEvent) {
        // Only the hide-IM case acts: it resets the shared static wheat state to UnConnect, then
        // replaces whatever sits in the video container with a new ClassMateVideoFragment.
        // commitAllowingStateLoss lets the commit run after the activity saved its state, at the
        // cost of the change being lost on restore.
        if (!switchChangeRequestEvent.isShowIm()) {
            RelativeLayoutlThumbsup.wheatType = RelativeLayoutlThumbsup.WheatType.UnConnect;
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            ClassMateVideoFragment fragment = new ClassMateVideoFragment();
            FragmentTransaction replaced = transaction.replace(R.id.fragment_im_video_container, fragment);
            VdsAgent.onFragmentTransactionReplace(transaction, R.id.fragment_im_video_container, fragment, replaced);
            replaced.commitAllowingStateLoss();
        }
    }


}
