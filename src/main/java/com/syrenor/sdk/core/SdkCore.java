/*
 * Central singleton of the SDK core. It binds the app to a remote dispatcher and turns the
 * dispatcher's callbacks into calls on app listeners. getInstance creates it, setDispatcher stores
 * the dispatcher and registers the one shared ServiceCallback, and init then builds the chat,
 * group, desk, VoIP, video, classroom, live stream and conference managers from the dispatcher's
 * services, so setDispatcher must run before init. Incoming callbacks either send a broadcast
 * (connection state with no listener), look up a listener by id in CallbackRegistry, or use the
 * listener fields set by the app, usually posting the call through ThreadUtil. release tears down
 * the managers, clears the registry and listener fields, and drops the singleton so a fresh one
 * can be created.
 */
package com.syrenor.sdk.core;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.syrenor.sdk.ECConferenceManager;
import com.syrenor.sdk.ECDevice;
import com.syrenor.sdk.ECError;
import com.syrenor.sdk.ECGroupManager;
import com.syrenor.sdk.ECMessage;
import com.syrenor.sdk.ECMessageCallbacks;
import com.syrenor.sdk.ECMessageListener;
import com.syrenor.sdk.ECMultiDeviceState;
import com.syrenor.sdk.ECUserState;
import com.syrenor.sdk.ECVoIPCallManager;
import com.syrenor.sdk.ECVoIPSetupManager;
import com.syrenor.sdk.PersonInfo;
import com.syrenor.sdk.classroom.Classroom;
import com.syrenor.sdk.classroom.manager.ClassroomManager;
import com.syrenor.sdk.core.call.VoipCallManagerImpl;
import com.syrenor.sdk.core.callback.ChatService;
import com.syrenor.sdk.core.callback.LiveStreamService;
import com.syrenor.sdk.core.callback.ShareMeetingProxy;
import com.syrenor.sdk.core.dispatch.AppContext;
import com.syrenor.sdk.core.dispatch.StringUtil;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.model.CallbackRegistry;
import com.syrenor.sdk.core.network.CoreState;
import com.syrenor.sdk.core.network.IDispatcher;
import com.syrenor.sdk.core.network.ServiceCallback;
import com.syrenor.sdk.core.setup.ServerStateStore;
import com.syrenor.sdk.core.setup.YuntxAuthParameters;
import com.syrenor.sdk.im.ECMessageNotify;
import com.syrenor.sdk.im.group.ECGroupNoticeMessage;
import com.syrenor.sdk.util.ThreadUtil;

import java.util.List;

public class SdkCore
{
    /**
     * Singleton cached by getInstance and set to null by release. initCloudHandler and
     * initConferenceManager pass this static reference rather than this, so they receive whatever
     * getInstance last stored.
     */
    private static SdkCore instance;
    /**
     * 定义日志标签
     */
    private static final String LOG_TAG = Logger.getLogTag(SdkCore.class);

    /**
     * When true, onReceivedMessage, onGroupNotice and onReceiveOfflineMessage hand the listener
     * call to ThreadUtil.post. When false, they call the listener directly on the thread that
     * delivered the callback. Every other callback in the stub posts whatever this flag holds.
     */
    public static boolean postToUiThread = true;

    protected  VoipCallManagerImpl voipCallManager;



    /**
     * Application context taken in the constructor. It is used for the connect-state broadcasts
     * and for ServerStateStore, and being final it is not cleared by release.
     */
    private final Context appContext;
    /**
     * Stored by setPendingIntent and handed to rejectCall during login; release sets it back to
     * null.
     */
    private PendingIntent pendingIntent;

    /**
     * Remote dispatcher stored by setDispatcher. init takes every manager's service from it, and
     * most methods return a fallback value while it is null.
     */
    private IDispatcher dispatcher ;

    /**
     * While this is null, connection results are sent out as a broadcast instead of a listener
     * call.
     */
    private ECDevice.ConnectionListener connectListener;

    private MessagingController chatManager;

    private GroupManagerImpl groupManager;

    private CustomerServiceDeskManager offlineMessageHandler;

    private VideoCaptureController voipSetupHandler;

    private ClassroomManager classroomManager = null;

    private ECMessageListener receiveListener;

    private ECDevice.StatusListener errorListener ;

    private ECDevice.FinishedListener syncListener;

    private YuntxAuthParameters authParameters;

    private ECDevice.StringCallback softVersionListener;

    private LiveStreamController cloudHandler;

    private ConferenceManagerImpl conferenceManager;

    /**
     * The context exactly as passed to the constructor, not the application context. init hands it
     * to the chat and group managers, and release sets it to null.
     */
    private Context context;

    /**
     * 注册网络连接状态回调接口
     */
    private final ServiceCallback dispatcherCallback = new ServiceCallback.ServiceCallbackStub()
    {

        // With no connection listener, success is announced by a broadcast on the package name
        // plus ".action.CONNECT_STATE". Android delivers it only to receivers holding the
        // package's ".permission.CONNECT_STATE" permission, and the method returns early.
        // Otherwise onConnected and onConnectStateChanged run inside one posted task.
        @Override
        public void onConnectSuccess() throws RemoteException
        {
            if (connectListener == null)
            {
                Intent intent = new Intent(AppContext.getPackageName() + ".action.CONNECT_STATE");
                intent.putExtra("connect", "0");
                intent.putExtra("code", "200");
                intent.putExtra("msg", "");
                intent.putExtra("sdk_notify_option_type", 8);
                if (appContext != null)
                {
                    appContext.sendBroadcast(intent, AppContext.getPackageName() + ".permission.CONNECT_STATE");
                }
                return;
            }
            // 通知UI
            if (connectListener != null)
            {
                ThreadUtil.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The field is read again inside the task because release or
                        // setConnectListener can null it between posting and running; without this
                        // check the posted task would throw a NullPointerException.
                        if (connectListener != null)
                        {
                            connectListener.onConnected();
                            connectListener.onConnectStateChanged(ECDevice.ECConnectState.CONNECT_SUCCESS, StringUtil.buildError(200));
                        }
                    }
                });
            }
        }

        @Override
        public void onConnectError(final int reason, final String err_msg) throws RemoteException
        {
            if (connectListener == null)
            {
                Intent intent = new Intent(AppContext.getPackageName() + ".action.CONNECT_STATE");
                // Reason 100 maps to CONNECTING and any other code to CONNECT_FAILED. The
                // broadcast carries that state's ordinal as a string, and the code and message as
                // strings too; a null err_msg becomes the text "null" through concatenation.
                intent.putExtra("connect", (reason == 100 ? ECDevice.ECConnectState.CONNECTING : ECDevice.ECConnectState.CONNECT_FAILED).ordinal() + "");
                intent.putExtra("code", reason + "");
                intent.putExtra("msg", err_msg + "");
                intent.putExtra("sdk_notify_option_type", 8);
                if (appContext != null)
                {
                    appContext.sendBroadcast(intent, AppContext.getPackageName() + ".permission.CONNECT_STATE");
                }
                return;
            }

            // 通知UI
            if (connectListener != null)
            {
                // The error and state are built once on the calling thread and captured as finals,
                // so the posted task reports exactly this reason even if later callbacks arrive
                // before it runs.
                final ECError err = StringUtil.buildErrorWithMessage(reason, err_msg);

                final ECDevice.ECConnectState state = (reason == 100 ? ECDevice.ECConnectState.CONNECTING : ECDevice.ECConnectState.CONNECT_FAILED);

                ThreadUtil.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (connectListener != null) {
                            connectListener.onConnectFailed(err);
                            connectListener.onConnectStateChanged(state, err);
                        }
                    }
                });

            }
        }

        // The string reaches softVersionListener.onAccept on the posted thread, while onStringText
        // below maps to onReject. If no listener is set when the task runs, the value is dropped.
        @Override
        public void onStringValue(final String soft_version) throws RemoteException
        {
            ThreadUtil.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (softVersionListener != null) {
                        softVersionListener.onAccept(soft_version);
                    }
                }
            });
        }

        @Override
        public void onStringText(final String text) throws RemoteException
        {
            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    if (softVersionListener != null) {
                        softVersionListener.onReject(text);
                    }

                }
            });
        }

        // Routes by the id given to CallbackRegistry.getCallback and calls back only if the
        // registered entry is a MarkerListener. An id registered with another listener type, or
        // one not found after CallbackRegistry.clearAll in release, ends in the error log and no
        // call. onUserStates, onLogoutResult, onLogoutCallback and onMultiDeviceState use the same
        // pattern.
        @Override
        public void onMarkerResult(int actionId, final int reason) throws RemoteException
        {
            // 通知UI
            CallbackRegistry.CallbackEntry entry = CallbackRegistry.getCallback(actionId);

            if (entry != null
                    && entry.listener instanceof ECDevice.MarkerListener)
            {

                // Captured in a final local so the posted task holds the listener without looking
                // up the registry again.
                final ECDevice.MarkerListener listener = (ECDevice.MarkerListener) entry.listener;

                ThreadUtil.post(new Runnable()
                {
                    @Override
                    public void run() {
                        listener.onError(StringUtil.buildError(reason));

                    }
                });

                Logger.d(LOG_TAG, "notify UI success serialNum %d", actionId);

            } else
            {

                Logger.e(LOG_TAG, "notify UI error callback null");
            }
        }

        @Override
        public void onSyncFinished() throws RemoteException
        {

            // Checked before posting to avoid queuing an empty task, and again inside it because
            // release can clear the field meanwhile.
            if (syncListener != null)
            {
                ThreadUtil.post(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        if (syncListener != null)
                        {
                            syncListener.onFinished();
                        }
                    }
                });
            }
        }

        // Posts two separate tasks: the status listener gets the action and text, and the sync
        // listener is also told onFinished. A caller waiting for sync completion is therefore
        // released on this error path as well.
        @Override
        public void onStatusError(int errorCode, final int action, final String errorString) throws RemoteException
        {
            // 通知UI
            if (errorListener != null)
            {
                ThreadUtil.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (errorListener != null)
                        {
                            errorListener.onStatus(action,errorString);
                        }
                    }
                });
            }

            if (syncListener != null)
            {
                ThreadUtil.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (syncListener != null)
                        {
                            syncListener.onFinished();
                        }
                    }
                });
            }
        }

        // The state array is passed to the listener as received, together with an ECError built
        // from reason.
        @Override
        public void onUserStates(int serialNum, final int reason, final ECUserState[] state) throws RemoteException
        {

            // 通知UI
            CallbackRegistry.CallbackEntry entry = CallbackRegistry.getCallback(serialNum);

            if (entry != null
                    && entry.listener instanceof ECDevice.UserStateListener)
            {

                final ECDevice.UserStateListener listener = (ECDevice.UserStateListener) entry.listener;

                ThreadUtil.post(new Runnable()
                {
                    @Override
                    public void run() {
                        listener.onUserStates(StringUtil.buildError(reason), state);
                    }
                });

                Logger.d(LOG_TAG, "notify UI success serialNum %d", serialNum);

            } else
            {
                Logger.e(LOG_TAG, "notify UI error callback null");
            }
        }

        // Forwards agent to the message listener's onLegacyEvent with the fixed second argument 2.
        // With no receive listener, only the log line is written.
        @Override
        public void onSoftVersion(final String agent) throws RemoteException {
            Logger.d(LOG_TAG,"onSoftVersion");
            if (receiveListener != null)
            {
                // 回调客户端
                ThreadUtil.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Logger.d(LOG_TAG,"onSoftVersion run on UI");
                        if (receiveListener != null)
                        {
                            receiveListener.onLegacyEvent(agent, 2);
                        }
                    }
                });
            }

        }

        @Override
        public void onPersonResult(int actionId, final int reason, final int callCount, final PersonInfo info)
                throws RemoteException
        {
            // 通知UI
            CallbackRegistry.CallbackEntry entry = CallbackRegistry.getCallback(actionId);

            // The type of the listener registered under actionId picks the callback. An
            // IntResultListener gets the error and callCount, and a PersonInfoListener gets the
            // error and info, with the other value ignored. A listener implementing both
            // interfaces takes the IntResultListener branch because it is tested first.
            if (entry != null && entry.listener instanceof ECDevice.IntResultListener)
            {

                final ECDevice.IntResultListener listener = (ECDevice.IntResultListener) entry.listener;

                ThreadUtil.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listener.onIntResult(StringUtil.buildError(reason), callCount);
                    }
                });

                Logger.d(LOG_TAG, "notify UI success serialNum %d", actionId);
            } else if (entry != null && entry.listener instanceof ECDevice.PersonInfoListener)
            {

                final ECDevice.PersonInfoListener listener = (ECDevice.PersonInfoListener) entry.listener;

                ThreadUtil.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listener.onPersonInfo(StringUtil.buildError(reason), info);
                    }
                });

                Logger.d(LOG_TAG, "notify UI success serialNum %d", actionId);
            } else
            {

                Logger.e(LOG_TAG, "notify UI error callback null");
            }

        }

        // onLogoutCallback below does the same lookup and the same LogoutListener.onLogout call,
        // so both results reach the app identically.
        @Override
        public void onLogoutResult(int actionId, final int reason) throws RemoteException
        {

            // 通知UI
            CallbackRegistry.CallbackEntry entry = CallbackRegistry.getCallback(actionId);

            if (entry != null && entry.listener instanceof ECDevice.LogoutListener)
            {

                final ECDevice.LogoutListener listener = (ECDevice.LogoutListener) entry.listener;

                ThreadUtil.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listener.onLogout(StringUtil.buildError(reason));
                    }
                });

                Logger.d(LOG_TAG, "notify UI success serialNum %d", actionId);

            } else
            {

                Logger.e(LOG_TAG, "notify UI error callback null");
            }
        }

        @Override
        public void onLogoutCallback(int actionId, final int reason) throws RemoteException
        {

            // 通知UI
            CallbackRegistry.CallbackEntry entry = CallbackRegistry.getCallback(actionId);

            if (entry != null && entry.listener instanceof ECDevice.LogoutListener)
            {
                final ECDevice.LogoutListener listener = (ECDevice.LogoutListener) entry.listener;

                ThreadUtil.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listener.onLogout(StringUtil.buildError(reason));

                    }
                });

                Logger.d(LOG_TAG, "notify UI success serialNum %d", actionId);
            } else
            {

                Logger.e(LOG_TAG, "notify UI error callback null");
            }
        }

        @Override
        public void onMultiDeviceState(int actionId, final int reason, final List<ECMultiDeviceState> deviceState)
                throws RemoteException
        {

            // 通知UI
            CallbackRegistry.CallbackEntry entry = CallbackRegistry.getCallback(actionId);

            if (entry != null
                    && entry.listener instanceof ECDevice.MultiDeviceStateListener)
            {

                final ECDevice.MultiDeviceStateListener listener = (ECDevice.MultiDeviceStateListener) entry.listener;

                ThreadUtil.post(new Runnable()
                {
                    @Override
                    public void run() {

                        // The list becomes an array inside the task, so a null list reaches the
                        // listener as an empty array rather than null. For example, a list of 3
                        // states becomes an array of length 3.
                        ECMultiDeviceState[] array = (deviceState != null)
                                ? deviceState.toArray(new ECMultiDeviceState[deviceState.size()])
                                : new ECMultiDeviceState[0];
                        listener.onMultiDeviceState(StringUtil.buildError(reason), array);
                    }
                });

                Logger.d(LOG_TAG, "notify UI success serialNum %d", actionId);
            } else
            {

                Logger.e(LOG_TAG, "notify UI error callback null");
            }
        }

        // The field is copied into a final local once, so both branches deliver to the listener
        // present when the message arrived, even if it is replaced before the task runs. The
        // return tells the dispatcher whether a listener took the message: true as soon as it is
        // posted or delivered, and false when none is set, after logging the field and the current
        // thread name.
        @Override
        public boolean onReceivedMessage(final ECMessage message) throws RemoteException
        {
            final ECMessageListener listener = receiveListener;
            if (listener != null)
            {
                if (postToUiThread) {

                    ThreadUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onMessage(message);
                            }
                        }
                    });
                } else {
                    if (listener != null) {
                        listener.onMessage(message);
                    }

                }
                return true;
            }

            Logger.d(LOG_TAG, "OnReceivedMessage mReceiveListener " + receiveListener);
            Logger.d(LOG_TAG, "OnReceivedMessage " + Thread.currentThread().getName());

            return false;
        }

        // Always posts, whatever postToUiThread holds. An entry that is null, or whose value is
        // not an ECMessageNotify, is dropped before anything is posted.
        @Override
        public void onMessageNotify(final NoticeEntry entry) throws RemoteException
        {
            if (receiveListener != null)
            {
                if (entry == null || !(entry.getValue() instanceof ECMessageNotify))
                {
                    return;
                }


                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        // 回调客户端
                        if (receiveListener != null) {
                            receiveListener
                                    .onMessageNotify((ECMessageNotify) entry.getValue());

                        }
                    }
                });


            }
        }

        @Override
        public void onGroupNotice(final NoticeEntry entry) throws RemoteException
        {
            if (receiveListener != null)
            {
                // Unlike onMessageNotify, a missing entry or a value of another type is not
                // dropped: the listener still receives onGroupNotice, with null.
                final ECGroupNoticeMessage message = entry != null
                        && entry.getValue() instanceof ECGroupNoticeMessage
                        ? (ECGroupNoticeMessage) entry.getValue() : null;

                if(postToUiThread)
                {
                    ThreadUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            // 回调客户端
                            if (receiveListener != null) {
                                receiveListener.onGroupNotice(message);
                            }

                        }
                    });

                }
                // 回调客户端
                else  if (receiveListener != null) {
                    receiveListener.onGroupNotice(message);
                }
            }
        }

        @Override
        public void onUnreadCount(final int count) throws RemoteException
        {
            if (receiveListener != null)
            {
                ThreadUtil.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (receiveListener != null)
                        {
                            receiveListener.setUnreadCount(count);
                        }
                    }
                });
            }
        }

        // Answered synchronously on the calling thread straight from the listener; -1 signals that
        // no receive listener is set.
        @Override
        public int getUnreadCount() throws RemoteException
        {
            if (receiveListener != null)
            {

                return receiveListener.getUnreadCount();
            }
            return -1;
        }

        // Same contract as onReceivedMessage, with the whole list handed to onMessages in one
        // call. True means a listener was present, not that it has already run.
        @Override
        public boolean onReceiveOfflineMessage(final List<ECMessage> messages) throws RemoteException
        {

            final ECMessageListener listener = receiveListener;
            if (listener != null)
            {
                // 回调客户端
                if (postToUiThread) {
                    ThreadUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            Logger.d(LOG_TAG, "onReceiveOfflineMessage mReceiveListener " + receiveListener);
                            if (listener != null)
                            {
                                listener.onMessages(messages);
                            }                        }
                    });
                }

                else {
                    Logger.d(LOG_TAG, "onReceiveOfflineMessage mReceiveListener " + receiveListener);

                    if (listener != null)
                    {
                        listener.onMessages(messages);
                    }
                }
                return true;
            } else {
                Logger.d(LOG_TAG, "onReceiveOfflineMessage mReceiveListener err is "
                        + receiveListener);
                return false;
            }
        }

        @Override
        public void onSyncComplete() throws RemoteException
        {
            if (receiveListener != null)
            {
                ThreadUtil.post(new Runnable()
                {
                    @Override
                    public void run() {
                        if (receiveListener != null) {
                            receiveListener.onSyncComplete();
                        }
                    }
                });
            }
        }

        @Override
        public void onSyncProgress(final int i) throws RemoteException
        {
            if (receiveListener != null)
            {
                ThreadUtil.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (receiveListener != null) {
                            receiveListener.onSyncProgress(i);
                        }
                    }
                });
            }
        }

        // Returns true once the task is posted, before the listener has run, and false when no
        // listener is set.
        @Override
        public boolean onMessageSaved(final  ECMessage message)throws RemoteException
        {
            if (receiveListener != null)
            {
                ThreadUtil.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (receiveListener != null)
                        {
                            receiveListener.onMessageSaved(message);
                        }
                    }
                });
                return true;
            }
            return false;
        }

        // Performs the same plugin startup as initThirdPlugins, but without its dispatcher check.
        // The BqmmPlugin task is posted at once with the current account id, and the
        // RedPacketPlugin task, with an empty uid, is posted with a delay of 2000. Nothing starts
        // when AppContext has no context.
        @Override
        public void onInitPlugins(boolean isVerified, boolean isUpload) throws RemoteException
        {
            Context  context = AppContext.getContext();
            if(context == null)
                return;
            ThreadUtil.post(new PluginInitTask(new BqmmPlugin(context) ,getAccountId()));
            Logger.d(LOG_TAG,"begin post init redpacket runnable");
            ThreadUtil.postDelayed(new PluginInitTask(new RedPacketPlugin(context) ,""),2000L);
        }

    };

    /**
     * 构造方法
     *
     * @param appContext
     */
    protected SdkCore(Context appContext)
    {
        // appContext keeps the application-wide context while context keeps the caller's own
        // object. A null argument throws a NullPointerException here.
        this.appContext = appContext.getApplicationContext();
        this.context = appContext;
    }

    public void init( )
    {

        // Precondition: setDispatcher must already have stored a dispatcher. The first call on it
        // is not guarded, and the NullPointerException from a null dispatcher is not handled by
        // the catch below. A RemoteException at any step skips all later steps, so managers built
        // before the failure stay set and the rest stay null.
        IDispatcher dispatcher = this.dispatcher;

        /* Init all the managers */
        try
        {
            ChatService chatService = dispatcher.getChatService();
            this.chatManager = MessagingController.getInstance(context,
                    chatService, this);
            this.groupManager = GroupManagerImpl.getInstance(context, dispatcher.getGroupService(),this);

            this.offlineMessageHandler = new CustomerServiceDeskManager(dispatcher.getCustomerService());

            // The VoIP manager is created only when the dispatcher reports media support, and the
            // video controller only when it also reports full support. getVoipCallManager and
            // getVoipSetupManager return null otherwise.
            if (isSupportMedia()) {
                // 初始化VoipCallManagerImpl
                this.voipCallManager = VoipCallManagerImpl.getInstance(dispatcher.getVoipService(),
                        dispatcher.getVoipSetupService());
                if (isSupportVideo()) {
                    voipSetupHandler = new VideoCaptureController(dispatcher.getCallService());
                    // Attaches the video controller to the call manager. If the call manager came
                    // back null, the controller is kept only in voipSetupHandler.
                    if (null != voipCallManager) {
                        voipCallManager.setVideoManager(voipSetupHandler);
                    }
                } else {
                    Logger.d(LOG_TAG, "SDK not support video.");
                }
            } else {
                Logger.d(LOG_TAG, "SDK not support media." );
            }

            // ClassroomManager is a shared singleton: the classroom service is attached to it
            // first, then the same object is stored here.
            ClassroomManager.getInstance().attachService(dispatcher.getClassroomService());
            this.classroomManager = ClassroomManager.getInstance();

            CoreState.getCallSetupServiceStub();

            // Live stream and conference setup run last, in this order. A RemoteException from the
            // live stream lookup propagates to the catch below, so the conference manager is then
            // never built.
            this.initCloudHandler(dispatcher);

            this.initConferenceManager(dispatcher);

            onDispatcherAttached(dispatcher);
        } catch (RemoteException e)
        {
            Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException");
        }
    }


    /**
     * cloudHandler stays null when the dispatcher returns no live stream service or the class
     * fails to load. In both cases init carries on, while a RemoteException propagates to init.
     */
    private void initCloudHandler(IDispatcher dispatcher) throws RemoteException
    {
        try
        {
            LiveStreamService sc = dispatcher.getLiveStreamService();
            if (null != sc)
            {

                cloudHandler = new LiveStreamController(instance, sc);
            }
        } catch (NoClassDefFoundError e)
        {
            // the live stream module may be absent from the build
        }
    }

    /**
     * conferenceManager stays null when there is no share meeting service or the class fails to
     * load. Only a RemoteException reaches init's catch.
     */
    private void initConferenceManager(IDispatcher dispatcher) throws RemoteException
    {
        try
        {
            ShareMeetingProxy sc = dispatcher.getShareMeetingService();

            if (null != sc)
            {
                conferenceManager = new ConferenceManagerImpl(instance, sc);
                Logger.d(LOG_TAG, "init new conference sussess");
            }
        } catch (NoClassDefFoundError e)
        {
            // the conference module may be absent from the build
        }
    }

    /**
     * Synchronized lazy creation. The context passed on the first call, after startup or after
     * release, is the one kept; contexts passed on later calls are ignored.
     */
    public static synchronized SdkCore getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new SdkCore(context);
        }
        return instance;
    }

    /**
     * A null dispatcher is ignored and the previous one is kept. Otherwise the shared callback
     * stub is registered on the new dispatcher, which init then reads.
     */
    public void setDispatcher(IDispatcher dispatcher)
    {
        if (dispatcher == null)
        {
            return;
        }
        this.dispatcher = dispatcher;
        registerCallback();
    }


    /**
     * Returns "" both when no dispatcher is set and when the remote call fails, so callers cannot
     * tell these cases apart.
     */
    public String getAccountId()
    {
        try
        {
            if (this.dispatcher != null) {
                return this.dispatcher.getAccountSid();
            }
        } catch (RemoteException e)
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * True only when a dispatcher is set and reports itself active; a remote failure counts as
     * unavailable.
     */
    public boolean isAvailable()
    {
        try
        {
            return this.dispatcher != null && this.dispatcher.isActive();
        } catch (RemoteException e)
        {
            Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on isAvailable for mDispatcher");
        }
        return false;
    }

    public void setConnectListener(ECDevice.ConnectionListener connectListener)
    {
        this.connectListener = connectListener;
    }


    /**
     * The desk manager gets the listener only if init has already created it. init builds it from
     * the service alone, so a listener set before init does not reach the desk manager unless this
     * is called again afterwards.
     */
    public void setReceiveListener(ECMessageListener receiveListener)
    {
        this.receiveListener = receiveListener ;
        if(offlineMessageHandler != null)
        {
            offlineMessageHandler.setDeskListener(receiveListener);
        }
    }

    public void setPendingIntent(PendingIntent pendingIntent)
    {
        this.pendingIntent = pendingIntent ;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public boolean hasAuthParameters()
    {
        return authParameters!= null;
    }

    public YuntxAuthParameters getAuthParameters()
    {
        return authParameters;
    }

    /**
     * Returns the dispatcher's last error message, or "(unknown error)" when no dispatcher is set
     * or the remote call fails.
     */
    public String getClientInfo()
    {
        IDispatcher dispatcher = this.dispatcher;
        if (dispatcher == null)
        {
            return "(unknown error)";
        } else
        {
            try
            {
                return dispatcher.getLastErrorMessage();
            } catch (RemoteException e)
            {
                Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException");
            }
        }
        return "(unknown error)";
    }

    /**
     * Registry entries are cleared first, so results arriving during teardown find no entry and
     * are only logged. Each manager is then released and nulled, the dispatcher's listener is
     * removed, and the listener fields are cleared. instance is nulled last so the next
     * getInstance builds a fresh core.
     */
    public void release()
    {
        CallbackRegistry.clearAll();

        if (this.chatManager != null)
        {
            this.chatManager.release();
            this.chatManager = null;
        }

        if (this.groupManager != null)
        {
            this.groupManager.release();
            this.groupManager = null;
        }

        if(this.voipCallManager != null)
        {
            this.voipCallManager.release();
            this.voipCallManager = null;
        }
        if(this.offlineMessageHandler != null)
        {
            this.offlineMessageHandler.release();
            this.offlineMessageHandler = null;
        }

        if (this.cloudHandler != null)
        {
            this.cloudHandler.release();
            this.cloudHandler = null;
        }

        IDispatcher dispatcher = this.dispatcher;

        if (dispatcher != null)
        {
            try
            {
                // The dispatcher field is set to null only after removeListener returns. If that
                // call throws a RemoteException, the field keeps the old dispatcher.
                dispatcher.removeListener(null);
                this.dispatcher = null;
            } catch (RemoteException e)
            {
                Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on unregisterCallback ");
            }
        }
        voipSetupHandler = null;
        syncListener = null;
        errorListener = null;
        pendingIntent = null;
        receiveListener = null;
        connectListener = null;
        softVersionListener = null;
        authParameters = null;
        context = null;
        instance = null ;
    }

    /**
     * Parameters are stored before anything else, so hasAuthParameters reports true even when
     * authentication fails. Any current call is rejected with the stored PendingIntent before
     * authenticating. A dispatcher must already be set, and false is returned on RemoteException.
     */
    public boolean login(YuntxAuthParameters parameters)
    {
        try
        {
            this.authParameters = parameters;

            if(this.voipCallManager != null){
                this.voipCallManager.rejectCall(getPendingIntent());
            }

            return this.dispatcher.authenticate(this.authParameters);
        } catch (RemoteException e)
        {
            Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException");
        }
        return false;
    }

    /**
     * Logs but still returns null before init has run or after release.
     */
    public ECMessageCallbacks getChatManager()
    {
        if (this.chatManager == null)
        {
            Logger.e(LOG_TAG, "ECSDK not ready ECChatManager null");
        }
        return this.chatManager;
    }

    /**
     * The guard tests the dispatcher, not the manager. With a dispatcher set but init not yet run,
     * this still returns null, without logging.
     */
    public ECGroupManager getGroupManager()
    {
        if (this.dispatcher == null)
        {
            Logger.e(LOG_TAG, "ECSDK not ready ECGroupManager null");
            return null;
        }
        return this.groupManager;
    }


    public ECVoIPCallManager getVoipCallManager()
    {
        if (this.voipCallManager == null)
        {
            Logger.e(LOG_TAG, "ECSDK not support ECVoIPCallManager null");
        }
        return this.voipCallManager;
    }

    /**
     * The same VoipCallManagerImpl object serves as both call manager and setup manager, so this
     * getter and getVoipCallManager return null together.
     */
    public ECVoIPSetupManager getVoipSetupManager()
    {
        if (this.voipCallManager == null)
        {
            Logger.e(LOG_TAG, "ECSDK not support ECVoIPSetupManager null");
        }
        return this.voipCallManager;
    }

    public Classroom getClassroomManager()
    {
        if (this.classroomManager == null)
        {
            return null;
        }
        return this.classroomManager;
    }

    /**
     * Returns null without a dispatcher. With one, null still comes back when the share meeting
     * service was missing or its class failed to load during init.
     */
    public ECConferenceManager getConferenceManager()
    {
        if(dispatcher == null)
        {
            return null ;
        }
        return this.conferenceManager;
    }

    /**
     * 设置登录监听
     */
    private void registerCallback()
    {
        // Registers the single shared dispatcherCallback object; a RemoteException is only logged,
        // leaving no callbacks registered.
        if (this.dispatcher == null) return;

        /* Register initial callbacks */
        try
        {
            this.dispatcher.setListener(this.dispatcherCallback);
        } catch (RemoteException e)
        {
            Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on initCallbackMethod");
        }
    }


    /**
     * With no dispatcher, neither step runs. Otherwise the stored server state is reset first,
     * then the sandbox flag is sent to the dispatcher.
     */
    public void setPrivateCloud(boolean enabled)
    {
        if (this.dispatcher == null)
        {
            Logger.e(LOG_TAG," setPrivateCloud error , dispatcher null");
            return;
        }

        try
        {
            ServerStateStore.resetServerState(appContext);
            this.dispatcher.setSandbox(enabled);

        } catch (RemoteException e)
        {
            Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on setPrivateCloud");
        }
    }

    /**
     * False when no dispatcher is set or the remote call fails. init reads this to decide whether
     * to create the VoIP manager.
     */
    public boolean isSupportMedia() {
        try
        {
            if (this.dispatcher != null) {
                return this.dispatcher.isMediaSupported();
            } else {
                Logger.e(LOG_TAG," isSupportMedia error , dispatcher null");
                return false;
            }
        } catch (RemoteException e)
        {
            Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on isSupportMedia");
        }
        return false;
    }

    /**
     * Video support is read from isAllSupported, with the same false fallback. init asks this only
     * after isSupportMedia returned true.
     */
    public boolean isSupportVideo() {

        try
        {
            if (this.dispatcher != null)
            {
                return this.dispatcher.isAllSupported();
            } else {
                Logger.e(LOG_TAG," isSupportVideo error , dispatcher null");
                return false;
            }
        } catch (RemoteException e)
        {
            Logger.printErrStackTrace(LOG_TAG, e, "get RemoteException on isSupportVideo");

        }
        return false;
    }

    public ECDevice.ConnectionListener getConnectListener() {
        return connectListener;
    }

    private void onDispatcherAttached(IDispatcher dispatcher){

    }
    /**
     * Needs both a context from AppContext and a dispatcher; the log text mentions only the
     * context, but either missing value stops it. Then BqmmPlugin starts at once with the account
     * id, and RedPacketPlugin starts with an empty uid after a delay of 2000.
     */
    public void initThirdPlugins()
    {
        Context  context = AppContext.getContext();
        if(context == null || dispatcher == null)
        {
            Logger.d(LOG_TAG,"initialThirdPlugin failed found context is null");
            return ;

        }
        Logger.d(LOG_TAG,"init bqmm");
        ThreadUtil.post(new PluginInitTask(new BqmmPlugin(context) ,getAccountId()));
        Logger.d(LOG_TAG,"init redpacketplugin");
        ThreadUtil.postDelayed(new PluginInitTask(new RedPacketPlugin(context) ,""),2000L);

    }
    /**
     * Has the same guard, but starts only the BqmmPlugin, using the caller's uid instead of the
     * account id; no red packet plugin is started here.
     */
    protected void initThirdPlugin(String uid)
    {

            Context context = AppContext.getContext();
            if(context == null || dispatcher == null)
            {
               Logger.d(LOG_TAG,"initialThirdPlugin failed found context is null");
               return ;

            }

        ThreadUtil.post(new PluginInitTask(new BqmmPlugin(context) ,uid));

    }

}
