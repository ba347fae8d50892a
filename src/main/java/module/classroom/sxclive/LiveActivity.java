/*
 * Live class screen. initView reads the channel and uid, builds the chat input panel and the
 * status bar, and registers network notices. initData adds the board, teacher-video, chat and
 * answer-card panes, sets the video engine named in the intent, and logs in to IM. Only a
 * successful IM connect leads to joinClass, which runs on the UI thread and joins the channel as
 * audience. Both back paths go through a confirm dialog whose right button finishes the activity.
 * onDestroy releases the status bar, the network receiver, the answer card's event bus and the
 * keyboard.
 */
package module.classroom.sxclive;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.syrenor.core.IApolloVideoSdk;
import com.syrenor.core.ImClient;
import com.syrenor.core.ImSdkBase;
import com.syrenor.core.VideoSdkRouter;

import module.classroom.sxclive.apollo.ApolloSdkManager;
import module.classroom.sxclive.base.mvp_no_dagger.BaseActivity;
import module.classroom.sxclive.event.SwitchVideoAndImEvent;
import module.classroom.sxclive.fragment.AnswerCardFra;
import module.classroom.sxclive.fragment.BroadFragment;
import module.classroom.sxclive.fragment.ImFragment;
import module.classroom.sxclive.fragment.TeacherVideoFragment;
import module.classroom.sxclive.util.DialogFragmentUtils;
import module.classroom.sxclive.util.NetworkStatusReceiver;
import module.classroom.sxclive.video.VideoManager;
import module.classroom.sxclive.widget.ChatInputPanel;
import module.classroom.sxclive.widget.PreviewViewBuilder;
import module.classroom.sxclive.widget.RecordButton;
import module.classroom.sxclive.widget.notice.LiveStatusBar;
import module.classroom.sxclive.widget.notice.Snack;

import org.greenrobot.eventbus.EventBus;

/**
 * 直播课堂：白板、老师视频、答题卡、聊天 / 同学视频，以及底部输入栏。
 * Logs in to IM with the account from the intent, then joins the channel as audience through the
 * video engine the intent names.
 */
public class LiveActivity extends BaseActivity {

    /** Class title shown in the status bar. */
    public static final String EXTRA_TITLE = "title";
    /** true for a live class, false for a recording. */
    public static final String EXTRA_IS_LIVING = "isLiving";
    /** Channel (conference) to join; empty creates a new conference on the conference SDK. */
    public static final String EXTRA_CHANNEL_NAME = "channelName";
    /** The user's numeric id in the channel. */
    public static final String EXTRA_UID = "uid";
    /** IM login account and password. */
    public static final String EXTRA_IM_ACCOUNT = "imAccount";
    public static final String EXTRA_IM_PASSWORD = "imPassword";
    /**
     * Name of an IApolloVideoSdk.SDK_INSTANCE_TYPE: AGORA (the engine the worker selects, default)
     * or APOLLO (the conference SDK).
     */
    public static final String EXTRA_SDK_TYPE = "sdkType";

    private ChatInputPanel chatInputPanel;
    private LiveStatusBar liveStatusBar;
    private AnswerCardFra answerCardFra;
    private DialogFragmentUtils.CustomDialogFragment quitDialog;
    /**
     * Read once in initView. The route switch and joinClass both use this copy, and a missing
     * extra leaves it null.
     */
    private String channelName;
    /**
     * Stays 0 when the intent carries no uid extra.
     */
    private int uid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live;
    }

    @Override
    protected void initView() {
        channelName = getIntent().getStringExtra(EXTRA_CHANNEL_NAME);
        uid = getIntent().getIntExtra(EXTRA_UID, 0);

        // The panel is kept for getBottomBarController and for hideKeyboard in onDestroy.
        chatInputPanel = ChatInputPanel.create(this)
                .setContentContainer((LinearLayout) findViewById(R.id.ll_live_content))
                .setInputBar((RelativeLayout) findViewById(R.id.rl_live_input_bar))
                .setEmojiPanel((RelativeLayout) findViewById(R.id.rl_live_emoji_panel))
                .setEmojiBar((LinearLayout) findViewById(R.id.home_emoji))
                .setExtraPanel((LinearLayout) findViewById(R.id.ll_live_extra_panel))
                .setRecordButton((RecordButton) findViewById(R.id.btn_live_record))
                .setSendButton((Button) findViewById(R.id.btn_live_send))
                .setInputEdit((EditText) findViewById(R.id.et_live_input))
                .setVoiceToggle((ImageView) findViewById(R.id.iv_live_voice))
                .setEmojiToggle((ImageView) findViewById(R.id.iv_live_emoji))
                .setToggleButton(findViewById(R.id.iv_live_more))
                .setupEmoji();

        LiveStatusBar.LiveInfo info = new LiveStatusBar.LiveInfo();
        info.title = getIntent().getStringExtra(EXTRA_TITLE);
        // Defaults to true, so a missing extra shows the class as live.
        info.isLiving = getIntent().getBooleanExtra(EXTRA_IS_LIVING, true);
        liveStatusBar = new LiveStatusBar(this, (ViewGroup) findViewById(R.id.rl_live_status_bar), info,
                new LiveStatusBar.LiveBarListener() {
                    @Override
                    public void onBackClick() {
                        showQuitDialog();
                    }

                    @Override
                    public void onSwitchRouteClick() {
                        // Leaves and then rejoins the same channel name, so switching route is a
                        // full reconnect.
                        VideoManager.getInstance().leaveChannel(channelName);
                        VideoManager.getInstance().joinChannel(channelName);
                    }
                });

        // The receiver is registered here and unregistered in onDestroy.
        NetworkStatusReceiver.getInstance().register(this);
        NetworkStatusReceiver.getInstance().addListener(new NetworkStatusReceiver.NetworkTypeListener() {
            @Override
            public void onNetworkChanged(int networkType) {
                // Type 0 is taken as no network. Any other type shows the mobile notice only when
                // the receiver reports a mobile network, and other types show nothing.
                if (networkType == 0) {
                    showNotice(R.layout.snack_network_lost);
                } else if (NetworkStatusReceiver.getInstance().isMobileNetwork()) {
                    showNotice(R.layout.snack_network_mobile);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The panes are added here, after BaseActivity has started the video worker and the image
        // loader the teacher pane uses.
        answerCardFra = AnswerCardFra.newInstance(getSupportFragmentManager(), findViewById(R.id.fl_live_answer_card));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_live_board, new BroadFragment());
        transaction.replace(R.id.fl_live_teacher_video, new TeacherVideoFragment());
        transaction.replace(R.id.fragment_im_video_container, new ImFragment());
        transaction.replace(R.id.fl_live_answer_card, answerCardFra);
        // commitNow applies all four replacements synchronously, so the hand-up listener's
        // findFragmentById already finds ImFragment on the first click.
        transaction.commitNow();

        findViewById(R.id.btn_live_hand_up).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // From the chat: counts down over the camera preview, then switches the pane to own
                // video. From own video: back to the chat.
                if (getSupportFragmentManager().findFragmentById(R.id.fragment_im_video_container) instanceof ImFragment) {
                    PreviewViewBuilder.create().attachPreview(LiveActivity.this, findViewById(R.id.ll_live_root));
                } else {
                    EventBus.getDefault().post(new SwitchVideoAndImEvent(SwitchVideoAndImEvent.SwichEvent.SHOW_IM_EVENT));
                }
            }
        });

        // The worker has built its engine by now; pick the engine this class runs on.
        String sdkType = getIntent().getStringExtra(EXTRA_SDK_TYPE);
        // A missing extra selects AGORA. A name matching no constant makes valueOf throw
        // IllegalArgumentException, which ends initData here before the IM login.
        IApolloVideoSdk.SDK_INSTANCE_TYPE instanceType = sdkType == null
                ? IApolloVideoSdk.SDK_INSTANCE_TYPE.AGORA : IApolloVideoSdk.SDK_INSTANCE_TYPE.valueOf(sdkType);
        // The router and VideoManager get the same type, which keeps them on one engine.
        VideoSdkRouter.getInstance().setInstanceType(instanceType);
        VideoManager.getInstance().setInstanceType(instanceType);
        VideoManager.getInstance().setSdk(ApolloSdkManager.getInstance());

        ImClient.ImUserInfo userInfo = new ImClient.ImUserInfo();
        userInfo.account = getIntent().getStringExtra(EXTRA_IM_ACCOUNT);
        userInfo.password = getIntent().getStringExtra(EXTRA_IM_PASSWORD);
        // The signature account is just the login account.
        userInfo.sigAccount = userInfo.account;
        ImClient.getInstance().connect(getApplicationContext(), userInfo, new ImSdkBase.ImErrorListener() {
            @Override
            public void onConnectSuccess(int errorcode, String strError, Object data) {
                // Posting to the UI thread makes joinClass run there whichever thread reports
                // success.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        joinClass();
                    }
                });
            }

            // Pending and error do nothing, so the class is joined only through onConnectSuccess.
            @Override
            public void onConnectPending(int errorcode, String strError, Object data) {
            }

            @Override
            public void onConnectError(int errorcode, String strError, Object data) {
            }
        });
    }

    /**
     * Joins as audience: the teacher's stream is watched, no local camera is opened.
     */
    private void joinClass() {
        // The IM connect can succeed after the user has already quit. This check keeps video from
        // starting for a finishing activity.
        if (isFinishing()) {
            return;
        }
        // Role and uid go to the engine through startVideo before the channel is joined.
        VideoManager.getInstance().startVideo(IApolloVideoSdk.CLIENT_ROLE.AUDIENCE, uid);
        VideoManager.getInstance().joinChannel(channelName);
    }

    /**
     * The bar under the chat list opens and closes the input through this.
     */
    public ChatInputPanel getBottomBarController() {
        return chatInputPanel;
    }

    private void showNotice(int layoutId) {
        // Each notice is anchored to the root layout and lasts 3000 ms.
        Snack.make(findViewById(R.id.ll_live_root), layoutId).setDuration2(3000).show();
    }

    private void showQuitDialog() {
        // Kept in a field so the left button can dismiss this same dialog. Each call replaces the
        // previous reference.
        quitDialog = DialogFragmentUtils.showCommonDialog(getSupportFragmentManager(), this, getString(R.string.live_quit_title),
                getString(R.string.live_quit_cancel), getString(R.string.live_quit_confirm),
                new DialogFragmentUtils.ButtonClickListener() {
                    @Override
                    public void onLeftClick(View view) {
                        DialogFragmentUtils.dismissSafely(quitDialog);
                    }

                    @Override
                    public void onRightClick(View view) {
                        // Finishing leads to onDestroy, which releases what initView and initData
                        // set up.
                        finish();
                    }
                }, true);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen directly and always goes through
        // the quit dialog.
        showQuitDialog();
    }

    @Override
    protected void onDestroy() {
        // These calls dereference fields set in initView and initData, so both must have run
        // before the activity is destroyed.
        liveStatusBar.release(this);
        NetworkStatusReceiver.getInstance().unregister(this);
        answerCardFra.unregisterEventBus();
        chatInputPanel.hideKeyboard();
        // The base class's onDestroy runs last, after this screen's own cleanup.
        super.onDestroy();
    }
}
