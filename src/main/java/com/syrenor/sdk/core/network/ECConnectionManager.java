/*
 * Binder-side dispatcher that drives login, reconnect and logout of the SDK's native connection
 * and hands out the service objects held in CoreState. A login starts from authenticate, or from
 * autoConnectTask after scheduleAutoConnect; either path initialises UserAgent and then calls
 * startConnect. startConnect refreshes network and notify settings, returns early when the device
 * is already online or a connect is in progress, and otherwise calls connectToServer, which passes
 * the credentials to NativeInterface.connectToCCP. onConnect and onRegisterResult clear the
 * in-progress flag, set the device state in CoreState and notify the registered ServiceCallback.
 * setNotifyMode and logout share the handler through the delayed logoutTask, and most remaining
 * methods forward straight to NativeInterface, CoreState, SDKVersion or ValueCache.
 */
package com.syrenor.sdk.core.network;

import android.os.RemoteException;

import com.syrenor.sdk.ECDevice;
import com.syrenor.sdk.ECNotifyOptions;
import com.syrenor.sdk.ECPresenceType;
import com.syrenor.sdk.PersonInfo;
import com.syrenor.sdk.booter.Alarm;
import com.syrenor.sdk.booter.CCPReceivers;
import com.syrenor.sdk.booter.Booter;
import com.syrenor.sdk.classroom.service.ClassroomService;
import com.syrenor.sdk.core.PersonInfoManager;
import com.syrenor.sdk.core.RetValue;
import com.syrenor.sdk.core.ValueCache;
import com.syrenor.sdk.core.SdkMarker;
import com.syrenor.sdk.core.log.LogConfig;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.callback.CallService;
import com.syrenor.sdk.core.callback.ChatService;
import com.syrenor.sdk.core.callback.CustomerService;
import com.syrenor.sdk.core.callback.GroupService;
import com.syrenor.sdk.core.callback.LiveStreamService;
import com.syrenor.sdk.core.callback.ShareMeetingProxy;
import com.syrenor.sdk.core.callback.VoIPService;
import com.syrenor.sdk.core.callback.VoIPSetupService;
import com.syrenor.sdk.core.dispatch.NetworkUtil;
import com.syrenor.sdk.core.dispatch.SharedPrefs;
import com.syrenor.sdk.core.dispatch.StringUtil;
import com.syrenor.sdk.core.dispatch.TaskHandler;
import com.syrenor.sdk.core.filter.MessageNotifier;
import com.syrenor.sdk.core.filter.OfflineMessageNotifier;
import com.syrenor.sdk.core.jni.Connector;
import com.syrenor.sdk.core.jni.IMNativeInterface;
import com.syrenor.sdk.core.jni.NativeInterface;
import com.syrenor.sdk.core.model.AccountManager;
import com.syrenor.sdk.core.model.CallbackRegistry;
import com.syrenor.sdk.core.setup.DeviceIdManager;
import com.syrenor.sdk.core.setup.NotifyConfig;
import com.syrenor.sdk.core.setup.SDKVersion;
import com.syrenor.sdk.core.setup.UserAgent;
import com.syrenor.sdk.core.setup.YuntxAuthParameters;
import com.syrenor.sdk.exception.ECClientException;

import java.util.Locale;

public class ECConnectionManager extends IDispatcher.Stub implements PersonInfoManager.EventCallback {

	private static final String TAG = Logger.getTag(ECConnectionManager.class);

	public interface ResultCallback extends SdkMarker{
	}
	
	private TaskHandler handler;
	protected PersonInfoManager callback;
	
	protected Connector connector;
	/**
	 * Guard against overlapping connects. startConnect sets it just before connectToServer, and
	 * onConnect and onRegisterResult clear it. While it is true, startConnect returns true without
	 * starting a new connect.
	 */
	private boolean autoConnecting = false;
	
	/**
	 * While non-null, isActive returns false and getLastErrorMessage returns this exception's
	 * localized message.
	 */
	protected Exception lastException;//最近连接失败/异常，用于设置返回状态
	protected ECCoreControlManager coreControlManager;
	
	
	
	/**
	 * Set by the constructor so that the first connectToServer call clears the stored device token
	 * once, and later calls leave it alone.
	 */
	protected boolean firstRun = false;
	
	public ECConnectionManager(TaskHandler handler) {
		this.handler = handler;
		this.firstRun = true;
		// Starts with no ServiceCallback in CoreState, so events reach a listener only after
		// setListener is called.
		CoreState.setListener(null);
	}
	
	
	/**
	 * Cancels only a pending delayed logout before dropping every reference. With handler null
	 * afterwards, logout and setNotifyMode skip their handler steps.
	 */
	public void release() {
		if(handler != null) {
			handler.cancel(logoutTask);
		}
		callback = null;
		coreControlManager = null;
		connector = null;
		lastException = null;
		handler = null;
	}

	
	/**
	 * Releases UserAgent and resets the account before Booter.update, so it must run after
	 * anything that still reads the user id.
	 */
	public void clearSession() {
		UserAgent.release();
		AccountManager.resetAccount();
		Booter.update(CoreState.getContext(), true);
	}
	
	
	public void setCoreControlManager(ECCoreControlManager coreControlManager) {
		this.coreControlManager = coreControlManager;
	}
	
	public boolean hasCoreControlManager() {
		return coreControlManager != null;
	}
	
	@Override
	public boolean isActive() {
		
		// Active means a core control manager is attached and no failure has been recorded through
		// setLastException.
		return hasCoreControlManager() && lastException == null;
	}

	@Override
	public boolean authenticate(YuntxAuthParameters parameters) {
		
		// Drops any delayed autoConnect so that it cannot start a second connect alongside this
		// explicit login.
		handler.cancel(autoConnectTask);
		CoreState.resetConnectState();
		try {
			// The listener runs initNativeServer once UserAgent reports it is initialised.
			UserAgent.init(parameters, new UserAgent.UserAgentListener(){

				@Override
				public void onInitialized() {
					initNativeServer();
				}});
			// If init did not complete or threw ECClientException, the method returns false
			// without attempting a connect.
			if(UserAgent.isInitialized()) {
				MessageNotifier.getInstance().reset();
				CoreState.setNotifyMode(false);
				Logger.debug(TAG, "Connect from userid %s",UserAgent.getUserId());
				// The result is also true when the device is already online or a connect is
				// already in progress.
				return startConnect();
			}
		} catch (ECClientException e) {
			Logger.error(TAG,e, "get ECClientException on connect");
		}
		return false;
	} 
	
	// 延迟3秒后自动重连
	public void scheduleAutoConnect() {
		// Requires a live handler. After 3000 ms autoConnectTask runs autoConnect on the handler.
		handler.postDelayed(autoConnectTask, 3000);
	}
	
	/**
	 * Same flow as authenticate but uses UserAgent.autoInit with stored credentials. It leaves
	 * MessageNotifier and notify mode untouched.
	 */
	public boolean autoConnect() {
		
		try {
			CoreState.resetConnectState();
			UserAgent.autoInit(new UserAgent.UserAgentListener(){

				@Override
				public void onInitialized() {
					initNativeServer();
				}});
			if(UserAgent.isInitialized()) {
				Logger.debug(TAG, "autoConnect userid %s",UserAgent.getUserId());
				return startConnect();
			}
		} catch (ECClientException e) {
			Logger.error(TAG,e, "auto connect fail ");
		}
		return false;
	}
	protected boolean startConnect() {
		NetworkUtil.refreshNetwork(CoreState.getContext());
		NotifyConfig.refreshNotifyConfig();
		if(SDKVersion.isMediaSupported()) {
			CoreState.getRingPlayer().stopRing();
		}
		// When already online, onConnect is replayed with the current connector, so the listener
		// still receives onConnectSuccess and the call counts as success.
		if(CoreState.isOnline()) {
			Logger.info(TAG, "sdk isOnline ,then ignore connect request .");
			onConnect(connector);
			return true;
		}
		if(autoConnecting) {
			Logger.debug(TAG, "is auto connecting");
			return true;
		}
		// Set before connectToServer. If the native request fails, connectToServer calls
		// onRegisterResult, which clears the flag again.
		autoConnecting = true;

		LogConfig.start();
		return connectToServer();
	}
	
	public boolean connectToServer() {

		if(firstRun) {
			UserAgent.setDeviceToken("");
			firstRun = false;
		}
		// The local names differ from the getters: appKey holds getAccountSid and app_token holds
		// getAppKey. They are passed to connectToCCP in those positions.
		final String userId = UserAgent.getUserId();
		final String token = UserAgent.getAuthToken();
		final String appKey = UserAgent.getAccountSid();
		final String app_token = UserAgent.getAppKey();

		String device_id = DeviceIdManager.obtainDeviceId();
		int netType = NetworkUtil.getNetworkType(CoreState.getContext());
		int mode = UserAgent.getAccountType();
		final int authTypeValue = UserAgent.getLoginAuthType().getAuthTypeValue();
		// Package name and locale string are passed through StringUtil.encode before they reach
		// the native call.
		String packageName = StringUtil.encode(CoreState.getPackageName());
		String clientVersion = StringUtil.encode(Locale.getDefault().toString());
		final int type = DeviceIdManager.getDeviceTypeFromNetwork();
		Logger.debug(TAG, "connect to server by type = "+type);
		String result = NativeInterface.connectToCCP(userId, token, appKey, type, device_id, netType,
				mode, authTypeValue, app_token, packageName, clientVersion, StringUtil.getSystemInfo());
		// The auth token is printed as "***", while the other arguments are logged as passed.
		Logger.debug(TAG,"[connectToCCP] Result : %s ,userId: %s , token %s , appKey %s , device_id %s , netType %d , mode %d , authTypeValue %d ,packageName %s",result,userId,"***",appKey,device_id,netType,mode,authTypeValue,packageName);
		RetValue value = RetValue.parse(result);
		// On failure the parsed code goes to onRegisterResult with an empty message, which marks
		// the device OFFLINE and tells the listener. A true return means only that the request
		// parsed as success; ONLINE is set only in onConnect.
		if(!value.isSuccess()) {
			onRegisterResult(value.getRetValue(), "");
			return false;
		}
		return true;

	}

	@Override
	public void setNotifyMode(String notifyMode) {
		// Clears the pending intent, Booter's notify state and queued notifications before
		// switching modes.
		CoreState.setPendingIntent(null);
		Booter.notifyState(CoreState.getContext(), "");
		MessageNotifier.getInstance().reset();
		
		// valueOf throws IllegalArgumentException for a name that is not a NotifyMode constant.
		ECDevice.NotifyMode mode = ECDevice.NotifyMode.valueOf(notifyMode);
		boolean keepalive = mode == ECDevice.NotifyMode.IN_NOTIFY;
		CoreState.setNotifyMode(keepalive);
		// For any mode other than IN_NOTIFY the native link is dropped. If that returns 0 and a
		// handler exists, the full logout is deferred by 60000 ms through logoutTask.
		if(mode != ECDevice.NotifyMode.IN_NOTIFY) {
			int result = NativeInterface.disConnectToCCP();
			if(handler != null && result == 0){
				handler.postDelayed(logoutTask, 60 * 1000);
				return;
			}
		}
		// Reached for IN_NOTIFY, where logout(false) only cancels a pending logout and notifies
		// the listener. Also reached when the disconnect fails or there is no handler, where
		// logout(true) clears the session at once.
		logout(!keepalive);
	}
	
	

	@Override
	public String queryErrorDescribe(int code) throws RemoteException {
		return NativeInterface.queryErrorDescribe(code);
	}

	@Override
	public String getLastErrorMessage() {
		// Null when no failure has been recorded.
		if(lastException == null) {
			return null;
		}
		return lastException.getLocalizedMessage();
	}

	@Override
	public ChatService getChatService() throws RemoteException {
		return CoreState.getChatService();
	}

	@Override
	public GroupService getGroupService() throws RemoteException {
		return CoreState.getGroupService();
	}

	@Override
	public VoIPService getVoipService() {
		return CoreState.getVoipService();
	}

	@Override
	public VoIPSetupService getVoipSetupService() {
		return CoreState.getCallSetupServiceStub();
	}

	@Override
	public CallService getCallService() {
		return CoreState.getVideoRpc();
	}

	@Override
	public CustomerService getCustomerService() {
		return CoreState.getCustomerService();
	}

	@Override
	public ClassroomService getClassroomService() {
		return CoreState.getClassroomService();
	}

	@Override
	public String setDisturb(String userId, boolean disturb) throws RemoteException {
		return IMNativeInterface.setDisturb(userId, disturb);
	}

	@Override
	public LiveStreamService getLiveStreamService() throws RemoteException {
		return CoreState.getMediaService();
	}

	@Override
	public void reportToken(String method) throws RemoteException {
		// Silently ignored when no PersonInfoManager is set; the same holds for reportTokenForce.
		if(callback != null) {
			callback.reportToken(method);
		}
	}

	@Override
	public void reportTokenForce(String tag) throws RemoteException {
		if(callback != null) {
			callback.reportTokenForce(tag);
		}
	}
	
	
	@Override
	public ShareMeetingProxy getShareMeetingService() throws RemoteException {
		return CoreState.getConferenceRpc();
	}

	@Override
	public void setListener(ServiceCallback listener) {
		CoreState.setListener(listener);
	}
	
	@Override
	public void removeListener(ServiceCallback listener) {
		// The argument is not compared; whatever listener is registered is cleared.
		setListener(null);
	}


	@Override
	public void reset() throws RemoteException {
		initNativeServer();
	}

	@Override
	public int setCycleKeepAlive(boolean cycleKeepAlive) throws RemoteException {
		// The static flag is set first. Enabling turns on the alarm receiver, starts its timer and
		// schedules Alarm, while disabling only turns the receiver off. The native result is
		// returned in both cases.
		PersonInfoManager.enabled = cycleKeepAlive;
		if(cycleKeepAlive) {
			CCPReceivers.AlarmReceiver.enableAlarm(CoreState.getContext());
			CCPReceivers.AlarmReceiver.startAlarmTimer(CoreState.getContext());
			Alarm.schedule(CoreState.getContext());
		} else {
			CCPReceivers.AlarmReceiver.disableAlarm(CoreState.getContext());
		}
		
		return NativeInterface.setCycleKeepAlive(cycleKeepAlive);
	}

	@Override
	public void setFrontToBack(boolean mobile2Wifi) throws RemoteException {
		NativeInterface.setFrontToBack(mobile2Wifi);
	}

	@Override
	public boolean getBooleanValue(String url) throws RemoteException {
		Boolean value = ValueCache.getBooleanValue(url);
		// A missing cache entry counts as false.
		return value != null && value;
	}

	@Override
	public String buildRedPacketData() throws RemoteException {
		return ValueCache.buildRedPacketData();
	}

	@Override
	public String getAccountSid() throws RemoteException {
		// Returns an empty string until UserAgent is initialised.
		if(!UserAgent.isInitialized()) {
			return "";
		}
		return UserAgent.getAccountSid();
	}

	@Override
	public String getUserState(String[] notifyIds) {
		// An empty id list is answered with the formatted code 170012 and no native call.
		if(StringUtil.isEmpty(notifyIds)) {
			return RetValue.formatRetValue(170012);
		}
		return NativeInterface.getUserState(notifyIds);
	}

	@Override
	public String getOnlineMultiDevice() {
		return NativeInterface.getOnlineMultiDevice();
	}

	@Override
	public String setPersonInfo(PersonInfo personInfo) throws RemoteException {
		if(callback != null) {
			return callback.setPersonInfo(personInfo);
		}
		// Without a PersonInfoManager the formatted code 170003 is returned; getPersonInfo does
		// the same.
		return RetValue.formatRetValue(170003);
	}

	@Override
	public String getPersonInfo(String id) throws RemoteException {
		if(callback != null) {
			// The id is passed as the method argument, with no ResultCallback.
			return requestWithCallback(id,null);
		}
		return RetValue.formatRetValue(170003);
	}
	
	@Override
	public void setNotifyOptions(ECNotifyOptions options) {
		// A null options object is ignored.
		if(options == null) {
			return;
		}
		Logger.debug(TAG, "init Notify options.");
		NotifyConfig.applyOptions(options);
	}

	@Override
	public String setPresenceType(String presenceType) {
		Logger.debug(TAG, "setPresenceType %s ", presenceType);
		ECPresenceType type = ECPresenceType.valueOf(presenceType);
		// The first argument is fixed at 1 and the presence code is ordinal plus one, so the first
		// ECPresenceType constant is sent as 1 and the second as 2. An unknown name makes valueOf
		// throw.
		return NativeInterface.publishPresence(1, type.ordinal() + 1, "");
	}
	
	@Override
	public String setOnlineSubState(int subState) throws RemoteException {
		return NativeInterface.setOnlineSubState(subState);
	}

	@Override
	public String setPushDisplayDetail(int msgId) throws RemoteException {
		return CoreState.getChatService().setPushDisplayDetail(msgId);
	}

	@Override
	public int setDNS(int type, String ip, int port, boolean ipv6aware) throws RemoteException {
		Logger.debug(TAG, "setInternalDNS1 mode "+type+" dns "+ip+" port "+port+" isBalanceHttps "+ipv6aware);
		// ENABLE, IP, PORT and MODE are persisted before the native call, so they are stored even
		// if setDNS returns an error.
		SharedPrefs.put(CoreState.getContext(), "ENABLE", 1);
		SharedPrefs.put(CoreState.getContext(), "IP", ip);
		SharedPrefs.put(CoreState.getContext(), "PORT", port);
		SharedPrefs.put(CoreState.getContext(), "MODE", type);
		return NativeInterface.setDNS(type, ip, port, ipv6aware);
	}

	@Override
	public void setKeepAliveTimeout(int timeout, int minute) throws RemoteException {
		NativeInterface.setKeepAliveTimeout(timeout,minute);
	}

	@Override
	public void setMediaPacketTimeout(int count) throws RemoteException {
		NativeInterface.setMediaPacketTimeout(count);
	}



	/**
	 * Uses the field this.callback, which must be non-null; getPersonInfo checks it first. The
	 * entry is registered in notify mode even when the ResultCallback parameter is null.
	 */
	public String requestWithCallback(String method, ResultCallback callback) {
		RetValue retValue = RetValue.parse(this.callback.getPersonInfo(method));
		// The entry is keyed by the parsed RetValue. The raw result is returned whether or not an
		// entry was registered.
		if(CoreState.notifyMode || callback != null) {
			CallbackRegistry.putCallback(retValue, new CallbackRegistry.CallbackEntry(method, callback));
		}
		return retValue.getRawValue();
	}



	@Override
	public boolean isConnected() {
		return CoreState.isOnline();
	}


	@Override
	public void setPrivateCloud(String serverIp, String serverPort) {
		// Without a core control manager this only logs and returns; setSandbox behaves the same.
		if(coreControlManager == null) {
			Logger.debug(TAG, "core controller null");
			return;
		}
		coreControlManager.setPrivateCloud(serverIp, serverPort);
	}




	@Override
	public int setHttpsPort(int port, int httpPort, int httpsPort) throws RemoteException {
		return NativeInterface.setHttpsPort(port, httpPort, httpsPort);
	}


	@Override
	public int enableSecureTransport(boolean ctimeout, boolean ftimeout, boolean ssl) throws RemoteException {
		return NativeInterface.enableSecureTansport(ctimeout, ftimeout, ssl);
	}


	@Override
	public int setNetworkProxy(String host, int port, int type, String user, String pass, int code) throws RemoteException {
		return NativeInterface.setNetworkProxy(host, port, type, user, pass, code);
	}


	@Override
	public void configureLog(boolean enable, int logLevel) throws RemoteException {
		Logger.debug(TAG, "setcustomclog isopen ="+ enable +",level = "+logLevel );
		LogConfig.configure(enable, logLevel);
	}


	@Override
	public boolean isMediaSupported() {
		return SDKVersion.isMediaSupported();
	}


	@Override
	public boolean isAllSupported() {
		return SDKVersion.isAllSupported();
	}


	@Override
	public boolean isMeetingSupported() {
		return SDKVersion.isMeetingSupported();
	}

	@Override
	public void setSandbox(boolean state) {
		if(coreControlManager == null) {
			Logger.debug(TAG, "core controller null");
			return;
		}
		coreControlManager.setSandbox(state);
	}

	@Override
	public void setDebugMode(boolean state) {
		// These three setters each store one value through a CoreState option method and do not
		// call the native layer.
		CoreState.storeBooleanOption(state);
	}

	@Override
	public void logEvent(String data) throws RemoteException {
		CoreState.storeStringOption(data);
	}

	@Override
	public void setTimeout(int time) throws RemoteException {
		CoreState.storeIntOption(time);
	}
	

	
	/**
	 * 设置最后的异常
	 */
	public void setLastException(Exception e) {
		this.lastException = e;
	}
	
	
	/**
	 * Posted by setNotifyMode with a 60000 ms delay, and cancelled by release and by logout.
	 * Exceptions are caught and logged so they do not propagate out of run.
	 */
	private final Runnable logoutTask = new Runnable() {
		
		@Override
		public void run() {
			try {
				logout(true);
			} catch (Exception e) {
				Logger.error(TAG, e, "get Exception on disconnect.onLogout()");
			}
			
		}
	}; 
	
	/**
	 * Posted by scheduleAutoConnect and cancelled by authenticate.
	 */
	public final Runnable autoConnectTask = new Runnable() {
		
		@Override
		public void run() {
			autoConnect();
		}
	};

	/**
	 * 注销当前登录的账户，并通知监听者连接已断开
	 * @param forceStop 是否清除登录状态
	 */
	public void logout(boolean forceStop) {
		if(handler != null) {
			// Cancelling first keeps a deferred logout from running a second time after this call.
			handler.cancel(logoutTask);
		}
		if(forceStop) {
			// The session is cleared only when forceStop is true and UserAgent is initialised. The
			// device token is emptied and the state set OFFLINE before clearSession, and the user
			// id is logged before clearSession releases UserAgent.
			if(UserAgent.isInitialized()) {
				Logger.debug(TAG, "isReady1 %b", UserAgent.isInitialized());
				UserAgent.setDeviceToken("");
				setOfflineState();
				Logger.warn(TAG, "logout account : " + UserAgent.getUserId() + " , isOnline : " + CoreState.isOnline());
				clearSession();
			}
		}
		// onSyncFinished reaches the listener on every call, including forceStop false and an
		// uninitialised UserAgent.
		if(CoreState.hasListener()) {
			try{
				CoreState.getListener().onSyncFinished();
			}catch (RemoteException e) {
				Logger.error(TAG,e, "get RemoteException ");
			}
		}
	}

	private void setOfflineState() {
		CoreState.setDeviceState(ECDevice.ECDeviceState.OFFLINE);
	}

	
	public void onConnect(Connector connector) {
		// Clears the in-progress guard so that a later startConnect can connect again.
		autoConnecting = false;
		
		Logger.debug(TAG, "[onConnect] connect success by userId : %s", UserAgent.getUserId());
		CoreState.setDeviceState(ECDevice.ECDeviceState.ONLINE);
		Logger.debug(TAG, "checkSelfApp notifyConnect");
		if(CoreState.hasListener()) {
			Logger.debug(TAG, "checkSelfApp notifyConnect avaiable");
			try {
				CoreState.getListener().onConnectSuccess();
				// OfflineMessageNotifier receives the connector only when a listener exists and
				// onConnectSuccess did not throw.
				OfflineMessageNotifier.onConnectorUpdate(connector);
			} catch (RemoteException e) {
				Logger.error(TAG, e, "get RemoteException on call notifyConnect");
			}
		}
		// The chat service is reset after every successful connect, whether or not a listener is
		// registered.
		if(CoreState.getChatService() != null) {
			CoreState.getChatService().reset();
		}
	}
	
	public void onRegisterResult(int errCode, String errMsg) {
		autoConnecting = false;
		// The device is marked OFFLINE and the listener gets onConnectError for every code.
		setOfflineState();
		// Code 100 is logged at warn level with its own message, and any other code at error
		// level.
		if(errCode == 100) {
			Logger.warn(TAG, "Registering cloud communications server [100]");
		} else {
			Logger.error(TAG, "register error: " + errCode + " errMsg=" + errMsg);
		}
		if(CoreState.hasListener()) {
			try {
				CoreState.getListener().onConnectError(errCode, errMsg);
			} catch (RemoteException e) {
				Logger.error(TAG,e, "get RemoteException on call notifyDisConnect");
			}
		}
	}

	public void initNativeServer() {
		Logger.debug(TAG, "initNativeServer begin =" + UserAgent.isUserMode());
		// PRODUCE is the default; SANDBOX is chosen when the CoreState feature flag is on, in user
		// mode, or outside direct mode. For example, feature off, user mode false and direct mode
		// true keep PRODUCE.
		ECCoreControlManager.ServerType type = ECCoreControlManager.ServerType.PRODUCE;
			boolean b = CoreState.isFeatureEnabled();
			if(b ||UserAgent.isUserMode() || !UserAgent.isDirectMode()) {
				type = ECCoreControlManager.ServerType.SANDBOX;
			}
		Logger.debug(TAG, "initNativeServer end ");
	}

}
