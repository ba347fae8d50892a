/*
 * Keeps the SDK's process-wide state in one lazily created instance that is reached only through
 * static accessors. It holds the Context and package name, the connection manager, task handler,
 * listener and device state, and the chat, call, media, conference and classroom service objects.
 * Notify-mode settings live in SharedPreferences files named per logged-in account. Manifest
 * meta-data is read through the stored package name, so setContext and setPackageName must run
 * before either kind of read. release() tears down the held services and clears most fields but
 * keeps the instance, so later setters fill the same object again.
 */
package com.syrenor.sdk.core.network;

import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.syrenor.sdk.ECDevice;
import com.syrenor.sdk.booter.Booter;
import com.syrenor.sdk.core.BroadcastingCustomerService;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.base.BaseService;
import com.syrenor.sdk.core.base.im.ImManager;
import com.syrenor.sdk.core.base.sound.RingPlayer;
import com.syrenor.sdk.core.callback.CallBytesServiceImpl;
import com.syrenor.sdk.core.callback.CallServiceImpl;
import com.syrenor.sdk.core.callback.ChatServiceStub;
import com.syrenor.sdk.core.callback.ConferenceRpc;
import com.syrenor.sdk.core.callback.ShareMeetingProxy;
import com.syrenor.sdk.core.callback.LiveStreamServiceImpl;
import com.syrenor.sdk.core.callback.VideoRpc;
import com.syrenor.sdk.core.callback.VoIPServiceStub;
import com.syrenor.sdk.core.dispatch.StringUtil;
import com.syrenor.sdk.core.dispatch.TaskHandler;
import com.syrenor.sdk.core.setup.UserAgent;
import com.syrenor.sdk.core.storage.SystemInfoStore;
import com.syrenor.sdk.core.voip.VoipCall;
import com.syrenor.sdk.classroom.service.ClassroomServiceStub;

import java.util.HashMap;

public class CoreState {
    private static final String TAG = Logger.getTag(CoreState.class);
    public static int revision = 0;
    private static CoreState instance = null;
    private static boolean released = false;
    private Context context;
    private TaskHandler taskHandler;
    private ECConnectionManager connectionManager;
    private ServiceCallback listener;
    /**
     * Starts OFFLINE, and isOnline is true only for ONLINE. release() sets this to null, which
     * isOnline also treats as offline until setDeviceState or resetConnectState runs.
     */
    private ECDevice.ECDeviceState deviceState = ECDevice.ECDeviceState.OFFLINE;
    private ChatServiceStub chatService;
    private CallServiceImpl groupService;
    private CallBytesServiceImpl voipService;
    private VoIPServiceStub callSetupServiceStub;
    /**
     * Calls keyed by call id. release() sets the map to null and nothing in this class recreates
     * it, which is why getVoipCall and releaseVoipCalls check for null.
     */
    private HashMap<String, VoipCall> voipCalls = new HashMap<String, VoipCall>();
    private LiveStreamServiceImpl mediaService;
    private VideoRpc videoRpc;
    private ImManager imManager;
    private BroadcastingCustomerService customerService;
    private PendingIntent pendingIntent;
    private BaseService baseService;
    private ConferenceRpc conferenceRpc;
    private ClassroomServiceStub classroomService;
    private String packageName;
    public static boolean forceNotify = false;
    private RingPlayer ringPlayer;

    // Intentionally empty.
    public static void reserved() {
    }

    /**
     * Returns false unconditionally. ServerConfig tests it to pick sandbox settings, so it always
     * gets the production addresses, file name and key.
     */
    public static boolean isFeatureEnabled(){
        return false;
    }

    /**
     * Updates the static notifyMode field, not the persisted preference read by isNotifyMode. The
     * value comes from StringUtil.isProcessRunning on the package name followed by ':', the form
     * Android gives an app's named private processes. Does nothing while no Context is set.
     */
    public static void refreshNotifyMode(){
        if(getContext() == null){
            return;
        }
        notifyMode = StringUtil.isProcessRunning(getContext(), getPackageName() + ":");
    }

    /**
     * Creates the instance on first use, without locking. release() never sets it back to null, so
     * after a release the same object is reused.
     */
    private static CoreState getInstance() {
        if (instance == null) {
            instance = new CoreState();
        }
        return instance;
    }

    /**
     * Needs setContext to have run: with a null Context, the call on getContext() throws
     * NullPointerException.
     */
    private static SharedPreferences getNoAccountPrefs(){
        return CoreState.getContext().getSharedPreferences("notify_key_pref_no_account", Booter.getPreferencesMode());
    }

    /**
     * Names the file by account: the stored login_sdk_username, or, when that is empty and
     * UserAgent is initialized, the current user id. For account 1001 the file is
     * notify_key_pref1001, so each account keeps its own notify settings.
     */
    public static SharedPreferences getNotifyPrefs(){
        String account = getNoAccountPrefs().getString("login_sdk_username", "");
        if(StringUtil.isNullOrEmpty(account) && UserAgent.isInitialized()){
            account = UserAgent.getUserId();
            if(!StringUtil.isNullOrEmpty(account)){
                CoreState.getNoAccountPrefs().edit().putString("login_sdk_username", account);
            }
        }
        String prefName = "notify_key_pref" + account;
        SharedPreferences prefs = CoreState.getContext().getSharedPreferences(prefName, Booter.getPreferencesMode());
        return prefs;
    }

    private CoreState() {
    }

    public static void setNotifyMode(boolean isNotify){
        // commit() writes synchronously before returning; its success flag is ignored.
        getNotifyPrefs().edit().putBoolean("is_in_notify_mode", isNotify).commit();
    }

    public static boolean isNotifyMode(){
        // Reports true until setNotifyMode(false) has been stored for the current account.
        return getNotifyPrefs().getBoolean("is_in_notify_mode", true);
    }

    public static void setNotifyVersion(int version){
        getNotifyPrefs().edit().putInt("is_in_notify_version", version).commit();
    }

    public static int getNotifyVersion(int defVersion){
        // Returns defVersion when no version has been stored for the current account.
        return getNotifyPrefs().getInt("is_in_notify_version", defVersion);
    }

    public static void setListener(ServiceCallback l) {
        getInstance().listener = l;
    }

    public static ServiceCallback getListener() {
        return getInstance().listener;
    }

    public static boolean hasListener() {
        return getInstance().listener != null;
    }

    public static void setConnectionManager(ECConnectionManager connectionManager) {
        getInstance().connectionManager = connectionManager;
    }

    public static ECConnectionManager getConnectionManager() {
        return getInstance().connectionManager;
    }

    public static void setContext(Context ctx) {
        getInstance().context = ctx;
    }

    public static void setPackageName(String pkgName){
        getInstance().packageName = pkgName;
    }

    public static void setTaskHandler(TaskHandler taskHandler) {
        getInstance().taskHandler = taskHandler;
    }

    public static TaskHandler getTaskHandler() {
        return getInstance().taskHandler;
    }

    public static Context getContext() {
        return getInstance().context;
    }

    public static String getPackageName(){
        return getInstance().packageName;
    }

    /** A new connect starts from OFFLINE. */
    public static void resetConnectState() {
        setDeviceState(ECDevice.ECDeviceState.OFFLINE);
    }

    public static void setDeviceState(ECDevice.ECDeviceState state) {
        getInstance().deviceState = state;
    }

    public static boolean isOnline() {
        return getInstance().deviceState == ECDevice.ECDeviceState.ONLINE;
    }

    /**
     * Reads the application's manifest meta-data for the stored package name. Returns false when
     * no Context is set, the package isn't found, there is no meta-data, or the key is absent or
     * not a boolean, since false is Bundle.getBoolean's default.
     */
    public static boolean hasMetaFlag(String key) {
        if (getInstance().context == null) {
            return false;
        }

        Context ctx = getInstance().context;

        try {
            ApplicationInfo localObject = ctx.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (localObject != null && localObject.metaData != null) {
                return localObject.metaData.getBoolean(key);
            }
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
            localNameNotFoundException.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the LOG_PATH manifest meta-data string, or an empty string when no Context is set,
     * the package lookup fails, or the entry is missing.
     */
    public static String getLogPath(){
        if(getInstance().context == null){
            return "";
        }
        Context ctx = getInstance().context;
        try {
            ApplicationInfo localObject = ctx.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (localObject != null && localObject.metaData != null) {
                return StringUtil.nullAsEmpty(localObject.metaData.getString("LOG_PATH"));
            }
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
            localNameNotFoundException.printStackTrace();
            return "";
        }
        return "";
    }

    /**
     * Bundle.getInt gives 0 for an absent key or a non-integer value. The string round trip
     * through parseInt returns that same int, e.g. 5 becomes "5" and then 5 again. Also returns 0
     * with no Context or an unknown package. getMetaIntValue below computes its result the same
     * way.
     */
    public static int getMetaInt(String key) {
        if (getInstance().context == null) {
            return 0;
        }

        Context ctx = getInstance().context;

        try {
            ApplicationInfo localObject = ctx.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (localObject != null && localObject.metaData != null) {
                return Integer.parseInt("" + localObject.metaData.getInt(key));
            }
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
            localNameNotFoundException.printStackTrace();
        }
        return 0;
    }

    public static int getMetaIntValue(String key) {
        if (getInstance().context == null) {
            return 0;
        }

        Context ctx = getInstance().context;

        try {
            ApplicationInfo localObject = ctx.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (localObject != null && localObject.metaData != null) {
                return Integer.parseInt("" + localObject.metaData.getInt(key));
            }
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
            localNameNotFoundException.printStackTrace();
        }
        return 0;
    }

    public static ChatServiceStub getChatService() {
        return getInstance().chatService;
    }

    public static void setChatService(ChatServiceStub chatService) {
        getInstance().chatService = chatService;
    }

    public static CallServiceImpl getGroupService() {
        return getInstance().groupService;
    }

    public static void setGroupService(CallServiceImpl groupService) {
        getInstance().groupService = groupService;
    }

    public static CallBytesServiceImpl getVoipService() {
        return getInstance().voipService;
    }

    public static void setVoipService(CallBytesServiceImpl voipService) {
        getInstance().voipService = voipService;
    }

    public static VoIPServiceStub getCallSetupServiceStub() {
        return getInstance().callSetupServiceStub;
    }

    public static void setCallSetupServiceStub(VoIPServiceStub ss) {
        Logger.d("jdoe","setCallSetupServiceStub");
        getInstance().callSetupServiceStub = ss;
    }

    /**
     * Returns null both for an unknown id and after release(), when the map itself is gone.
     */
    public static VoipCall getVoipCall(String callId) {
        if (getInstance().voipCalls == null) {
            return null;
        }

        return getInstance().voipCalls.get(callId);
    }

    /**
     * Calls release on every non-null call, then empties the map. This must run before release(),
     * which drops the map without releasing the calls; after release() this method does nothing.
     */
    public static void releaseVoipCalls() {
        if (getInstance().voipCalls == null) {
            return;
        }

        for (VoipCall call : getInstance().voipCalls.values()) {
            if (call != null) {
                call.release();
            }
        }

        getInstance().voipCalls.clear();
    }

    public static VideoRpc getVideoRpc() {
        return getInstance().videoRpc;
    }

    public static void setVideoRpc(VideoRpc videoRpc) {
        getInstance().videoRpc = videoRpc;
    }

    public static com.syrenor.sdk.core.base.im.ImManager getImManager() {
        return getInstance().imManager;
    }

    public static void setImManager(com.syrenor.sdk.core.base.im.ImManager imManager) {
        getInstance().imManager = imManager;
    }

    public static BroadcastingCustomerService getCustomerService() {
        return getInstance().customerService;
    }

    public static void setCustomerService(BroadcastingCustomerService customerService) {
        getInstance().customerService = customerService;
    }

    public static PendingIntent getPendingIntent() {
        return getInstance().pendingIntent;
    }

    public static void setPendingIntent(PendingIntent pIntent) {
        getInstance().pendingIntent = pIntent;
    }

    /**
     * Built once with the Context current at the first call. Later setContext calls don't rebuild
     * it, and release() leaves it in place.
     */
    public static BaseService getBaseService() {
        if (instance.baseService == null) {
            instance.baseService = new BaseService(getContext());
        }
        return getInstance().baseService;
    }

    /**
     * Built lazily from the current Context unless setRingPlayer supplied one; release() doesn't
     * clear it.
     */
    public static RingPlayer getRingPlayer() {
        if (getInstance().ringPlayer == null) {
            getInstance().ringPlayer = new RingPlayer(getContext());
        }
        return getInstance().ringPlayer;
    }

    public static void setRingPlayer(RingPlayer ringPlayer) {
        getInstance().ringPlayer = ringPlayer;
    }

    /**
     * Logs and returns when no instance was ever created. Otherwise it clears the Context, package
     * name, connection manager, task handler, listener and device state, and calls destroy or
     * release on each held service before dropping it. pendingIntent, baseService and ringPlayer
     * are not touched, and the voip call map is dropped without releasing its calls.
     */
    public static void release() {
        if(instance == null) {
            Logger.e(TAG, "Push Core already released.");
            return;
        }
        released = false;
        instance.context = null;
        instance.packageName = null;
        instance.connectionManager = null;
        instance.taskHandler = null;
        instance.listener = null;
        // Null here makes isOnline false until a new state is set.
        instance.deviceState = null;
        if (instance.chatService != null) {
            instance.chatService.destroy();
            instance.chatService = null;
        }
        if (instance.groupService != null) {
            instance.groupService.release();
            instance.groupService = null;
        }
        if (instance.voipService != null) {
            instance.voipService.release();
            instance.voipService = null;
        }
        instance.callSetupServiceStub = null;
        if (instance.voipCalls != null) {
            instance.voipCalls.clear();
            instance.voipCalls = null;
        }
        instance.videoRpc = null;
        instance.imManager = null;
        if(instance.customerService != null){
            instance.customerService.release();
            instance.customerService = null;
        }
        if (instance.mediaService != null) {
            instance.mediaService.release();
            instance.mediaService = null;
        }
        if(instance.conferenceRpc != null) {
            instance.conferenceRpc.release();
            instance.conferenceRpc = null;
        }
        if(instance.classroomService != null){
            instance.classroomService.release();
            instance.classroomService = null;
        }

        Logger.d(TAG, "Push Core release.");
    }


    public static LiveStreamServiceImpl getMediaService() {
        return getInstance().mediaService;
    }

    /**
     * The stored ConferenceRpc is handed out through its ShareMeetingProxy type.
     */
    public static ShareMeetingProxy getConferenceRpc() {
        return getInstance().conferenceRpc;
    }

    public static void setMediaService(LiveStreamServiceImpl mediaService) {
        getInstance().mediaService = mediaService;
    }

    public static void setConferenceRpc(ConferenceRpc conferenceRpc) {
        getInstance().conferenceRpc = conferenceRpc;
    }

    public static void setClassroomService(ClassroomServiceStub classroomService) {
        getInstance().classroomService = classroomService;
    }

    public static ClassroomServiceStub getClassroomService() {
        return getInstance().classroomService;
    }

    public static void storeBooleanOption(boolean isDisable) {
        // Writes the flag to SystemInfoStore under key 33; no method in this class reads that key
        // back.
        SystemInfoStore.getInstance().putValue(33, isDisable);
    }

    public static void storeStringOption(String isDisable) {
        // Writes the string to SystemInfoStore under key 35.
        SystemInfoStore.getInstance().putValue(35, isDisable);
    }

    /**
     * Reads key 57, the key storeIntOption writes.
     * Returns 1 when the value is missing or empty. A non-numeric string throws
     * NumberFormatException.
     */
    public static int loadIntOption(){
        Object o = SystemInfoStore.getInstance().getValue(57);
        // The stored value is cast to String, so a value of another type throws
        // ClassCastException.
        if( o != null &&  !StringUtil.isNullOrEmpty((String) o)){
            return Integer.parseInt(o.toString());
        }
        return 1;
    }
    public static void storeIntOption(int isDisable) {
        // Stored as a decimal string, e.g. 3 becomes "3", which loadIntOption parses back to 3.
        SystemInfoStore.getInstance().putValue(57, "" + isDisable);
    }

    /**
     * Process-level flag set by refreshNotifyMode, kept apart from the per-account preference
     * behind isNotifyMode and setNotifyMode. Starts true.
     */
    public static boolean notifyMode = true;
}
