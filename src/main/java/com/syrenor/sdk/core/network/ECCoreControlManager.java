/*
 * Starts the SDK core once per process. getInstance builds the singleton under double-checked
 * locking and runs initialize before publishing it, so a failed start leaves instance null and the
 * next call tries again. initialize checks that the native library links by reading its version,
 * sets up audio when media is supported, and initializes the native interface. It then starts the
 * IM, VoIP, live-stream, share-meeting and classroom services, turns on encryption and reports the
 * current network. destroy tears down the native and plugin state and clears the singleton;
 * setPrivateCloud and setSandbox write server settings into SystemInfoStore.
 */
package com.syrenor.sdk.core.network;

import android.content.Context;
import android.util.Log;

import com.syrenor.sdk.booter.Booter;
import com.syrenor.sdk.classroom.service.ClassroomServiceStub;
import com.syrenor.sdk.classroom.jni.ClassroomBridge;
import com.syrenor.sdk.core.IMPluginController;
import com.syrenor.sdk.core.PersonInfoManager;
import com.syrenor.sdk.core.VoIPPluginController;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.log.SdkPreparer;
import com.syrenor.sdk.core.callback.ConferenceRpc;
import com.syrenor.sdk.core.callback.LiveStreamServiceImpl;
import com.syrenor.sdk.core.callback.ShareMeetingService;
import com.syrenor.sdk.core.dispatch.BooterSetup;
import com.syrenor.sdk.core.dispatch.NetworkUtil;
import com.syrenor.sdk.core.dispatch.StringUtil;
import com.syrenor.sdk.core.jni.IVoIPNative;
import com.syrenor.sdk.core.jni.NativeInterface;
import com.syrenor.sdk.core.jni.livestream.LiveStreamBridge;
import com.syrenor.sdk.core.setup.SDKVersion;
import com.syrenor.sdk.core.storage.SystemInfoStore;
import com.syrenor.sdk.exception.ECClientException;

public class ECCoreControlManager {
	public final static String logTag = Logger.getLogTag(ECCoreControlManager.class);

	/**
	 * volatile lets the unlocked first check see only a fully initialized manager.
	 */
	static volatile ECCoreControlManager instance = null;

	Context context;

	public enum ServerType {
		PRODUCE, SANDBOX;
	}

	private ECCoreControlManager(Context ctx) {
		context = ctx;
		Logger.verbose(logTag, "ECCoreControlManager constructor ");
	}

	public static ECCoreControlManager getInstance(Context ctx)
			throws ECClientException {
		if (instance == null) {
			synchronized (ECCoreControlManager.class) {
				if (instance == null) {
					ECCoreControlManager manager = new ECCoreControlManager(ctx);
					try {
						manager.initialize();
					} catch (ECClientException e) {
						// An ECClientException passes through unchanged; any other Exception is
						// wrapped keeping only its message. Errors are not caught here.
						throw e;
					} catch (Exception e) {
						throw new ECClientException(e.getMessage());
					}
					// Published only after initialize has finished without throwing.
					instance = manager;
				}
			}
		}
		return instance;
	}

	protected void initialize() throws ECClientException {
		SdkPreparer.prepare();
		Booter.initialize(context, false);
		// An UnsatisfiedLinkError from reading the native version becomes an ECClientException and
		// stops startup before any native service is touched.
		checkSoVersion();
		if (SDKVersion.isMediaSupported()) {
			initBooter();
			int rtn = IVoIPNative.setAudioContext(context);
			Logger.debug(logTag, "setAudioContext ret %d", rtn);
		}
		NativeInterface.initialize();

		Log.e(logTag, "[initialize]");
		// Failures from an Exception in here are logged and swallowed, so initialize carries on to
		// the encryption and network steps.
		initNativeServices();

		NativeInterface.setEncryptEnabled(true);

		int type = NetworkUtil.getNetType(context);
		// Passes -1 as the subtype together with the device's current network type and local IP.
		setNetworkType(type, -1, StringUtil.getLocalIpAddress());
	}

	private void checkSoVersion() throws ECClientException {
		try {
			SDKVersion.parseSupport(NativeInterface.getVersion());
		} catch (UnsatisfiedLinkError e) {
			Logger.printErrStackTrace(logTag, e, "get UnsatisfiedLinkError");
			throw new ECClientException(
					"so must equals jar version please check it");
		}
	}

	private void initBooter() throws ECClientException {
		try {
			BooterSetup.init(context, (!SDKVersion.isVoiceOnly()));
		} catch (Exception e) {
			Logger.printErrStackTrace(logTag, e, "get Exception");
			throw new ECClientException(e.getMessage());
		}
	}

	/**
	 * These flags record which plugins started, so destroy tears down only those.
	 */
	boolean qStarted = false;
	boolean voipEnabled = false;
	boolean serviceStarted = false;

	private void initNativeServices() {
		try {
			PersonInfoManager.create(this.context).setEventCallback(
					CoreState.getConnectionManager());

			qStarted = IMPluginController.init();
			if (SDKVersion.isMediaSupported()) {
				voipEnabled = VoIPPluginController.init();
			}
			// Each helper catches UnsatisfiedLinkError and NoClassDefFoundError itself. A build
			// missing one feature's native or Java parts logs the error and still starts the
			// remaining services.
			initLiveStream();
			initShareMeeting();
			initClassroom();
		} catch (Exception e) {
			Logger.printErrStackTrace(logTag, e, "get Exception on initNativeServiceImpl");
		}
	}

	private void initLiveStream() {
		try {
			LiveStreamServiceImpl liveStreamService = new LiveStreamServiceImpl();
			CoreState.setMediaService(liveStreamService);
			// create registers the bridge with the native engine, and the service then receives
			// the live-stream events it forwards.
			liveStreamService.setNativeListener(LiveStreamBridge
					.create(CoreState.getContext()));
		} catch (UnsatisfiedLinkError e) {
			Logger.printErrStackTrace(logTag, e, "get Exception on initLiveStreamSDK");
		} catch (NoClassDefFoundError e) {
			Logger.printErrStackTrace(logTag, e,
					"get NoClassDefFoundError on initLiveStreamSDK");
		}
	}

	private void initShareMeeting() {
		try {
			ConferenceRpc conferenceRpc = new ConferenceRpc();
			CoreState.setConferenceRpc(conferenceRpc);
			Logger.debug(logTag, "initShareMeetingSDK");
			ShareMeetingService.create(CoreState.getContext()).setCallback(
					conferenceRpc.getCallback());
		} catch (UnsatisfiedLinkError e) {
			Logger.printErrStackTrace(logTag, e, "get Exception on initShareMeetingSDK");
		} catch (NoClassDefFoundError e) {
			Logger.printErrStackTrace(logTag, e,
					"get NoClassDefFoundError on initShareMeetingSDK");
		}
	}

	private void initClassroom() {
		try {
			ClassroomServiceStub classroomService = new ClassroomServiceStub();
			CoreState.setClassroomService(classroomService);
			ClassroomBridge.create(CoreState.getContext()).setCallback(
					classroomService.getCallbackStub());
		} catch (UnsatisfiedLinkError e) {
			Logger.printErrStackTrace(logTag, e, "get Exception on initShareMeetingSDK");
		} catch (NoClassDefFoundError e) {
			Logger.printErrStackTrace(logTag, e,
					"get NoClassDefFoundError on initShareMeetingSDK");
		}
	}

	public void destroy() {
		Logger.debug(logTag, "[destroy] release .");
		// Runs before the instance check, so the native layer is uninitialized even when no
		// manager is published. Clearing instance at the end lets getInstance build a fresh
		// manager.
		NativeInterface.unInitialize();
		if (instance == null)
			return;
		if (qStarted) {
			IMPluginController.destroy();
		}
		if (this.voipEnabled) {
			VoIPPluginController.destroy();
		}
		if (serviceStarted) {
			try {
				VoIPPluginController.getVoIPService().release();
			} catch (Exception localException) {
				;
			}
		}
		this.instance = null;
	}

	public void setNetworkType(int type, int subType, String ip) {
		try {
			Logger.info(logTag, "[setNetworkType] type: " + type + ", subtype: "
					+ subType + ", ip: " + ip);
		} catch (Exception e) {
			Logger.printErrStackTrace(logTag, e, "get Exception");
		}
		NativeInterface.setNetworkType(type, subType, ip, "");
	}

	/**
	 * The values are only stored; nothing here passes them to the native layer.
	 */
	public void setPrivateCloud(String serverip, String serverport) {
		// 23 and 24 are the settings keys of the private cloud server ip and port
		SystemInfoStore.getInstance().putValue(23, serverip);
		SystemInfoStore.getInstance().putValue(24, serverport);
		Logger.debug(logTag, "setPrivateCloud %s , %s", serverip, serverport);
	}

	public void setSandbox(boolean sandboxEnabled) {
		// Refused once a manager exists and the core is online. Otherwise the enum name, "SANDBOX"
		// or "PRODUCE", is stored as text.
		if ((instance != null) && CoreState.isOnline()) {
			Logger.error(logTag,
					"switch sandbox error ,must call method before ECDevice.login()");
			return;
		}
		// 32 is the settings key of the server type
		SystemInfoStore.getInstance().putValue(
				32,
				(sandboxEnabled ? ServerType.SANDBOX : ServerType.PRODUCE)
						.name());
	}

}
