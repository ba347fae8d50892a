/*
 * Connects the app to the native engine for connection events, the push token and the signed-in
 * user's profile. create registers each new manager with NativeInterface, naming eventCallBack as
 * its event method. eventCallBack forwards connection events to the one EventCallback set through
 * setEventCallback. The other methods turn null strings into empty ones and call native functions,
 * returning the native result string or a formatted error code when the input is rejected.
 */
package com.syrenor.sdk.core;

import android.content.Context;

import com.syrenor.sdk.PersonInfo;
import com.syrenor.sdk.core.dispatch.StringUtil;
import com.syrenor.sdk.core.jni.Connector;
import com.syrenor.sdk.core.jni.NativeInterface;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.setup.UserAgent;

import java.util.Locale;

public class PersonInfoManager extends ContextHolder {
	private static final String TAG = Logger.getTag(PersonInfoManager.class);

	public static boolean enabled = false;

	private PersonInfoManager(final Context context) {
		super(context);
	}

	/**
	 * 创建实例并注册为native事件回调的接收者
	 */
	public static PersonInfoManager create(Context context) {
		PersonInfoManager manager = new PersonInfoManager(context);
		// The method name and its JNI signature (int, String, int, int returning Object) must keep
		// matching eventCallBack, or the native side cannot find it.
		NativeInterface.setCallBackParams(manager, "eventCallBack", "(ILjava/lang/String;II)Ljava/lang/Object;");
		return manager;
	}

	private EventCallback eventCallback;

	/** Connection events of the native engine, delivered to the connection manager. */
	public interface EventCallback {
		void onConnect(Connector connector);

		void onRegisterResult(int errCode, String errMsg);
	}

	/** The engine is connected and signed in; data holds the connector as JSON. */
	public static final int EVENT_CONNECTED = 1;
	/** Signing in failed or is in progress (reason 100); data holds the message. */
	public static final int EVENT_REGISTER_RESULT = 2;

	/**
	 * Called by the native engine (registered by name in create) for every connection event.
	 */
	public Object eventCallBack(int event, String data, int reason, int serialNum) {
		Logger.d(TAG, "eventCallBack event %d reason %d", event, reason);
		// Events arriving before setEventCallback are dropped. The method returns null in every
		// case, and event values other than the two constants are ignored.
		if (eventCallback == null) {
			return null;
		}
		if (event == EVENT_CONNECTED) {
			eventCallback.onConnect(Connector.fromJson(data));
		} else if (event == EVENT_REGISTER_RESULT) {
			eventCallback.onRegisterResult(reason, data);
		}
		return null;
	}

	public void setEventCallback(EventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

	/**
	 * 上报推送token
	 */
	public void reportToken(String deviceToken) {
		/**
		 * 判断设备是否需要上传Token
		 */
		if ("1".equalsIgnoreCase(ValueCache.getValue("isneedtoken"))) {
			String locale = StringUtil.nullToEmpty(Locale.getDefault().toString());
			String device = StringUtil.nullToEmpty(StringUtil.getDeviceModel());
			String deviceoper = StringUtil.nullToEmpty(UserAgent.checkUserAccount());
			NativeInterface.reportDeviceToken(deviceToken, locale, device, deviceoper);
			Logger.debug(TAG, "reportToken finish report deviceToken %s %s", locale, device);
		} else {
			Logger.debug(TAG, "unneed report token");
		}
	}

	/**
	 * 上报推送token强制上传
	 */
	public void reportTokenForce(String deviceToken) {
		String locale = StringUtil.nullToEmpty(Locale.getDefault().toString());
		String device = StringUtil.nullToEmpty(StringUtil.getDeviceModel());
		String deviceoper = StringUtil.nullToEmpty(UserAgent.checkUserAccount());
		NativeInterface.reportDeviceToken(deviceToken, locale, device, deviceoper);
		Logger.debug(TAG, "reportTokenForce finish report deviceToken %s %s", locale, device);
	}
	
	/**
	 * 设置当前用登录的用户个人信息
	 */
	public String setPersonInfo(PersonInfo info) {
		if (info == null) {
			return RetValue.formatRetValue(170002);
		}
		String nickName = StringUtil.nullToEmpty(info.getNickName());
		String birth = StringUtil.nullToEmpty(info.getBirth());
		String sign = StringUtil.nullToEmpty(info.getSign());
		// Checked after the null-to-empty step, so a null sign passes; a 129-character sign is
		// rejected with 170012.
		if (sign.length() > 128) {
			Logger.error(TAG, "person sign length is more than 128");
			return RetValue.formatRetValue(170012);
		}
		String region = StringUtil.nullToEmpty(info.getRegion());
		// Both region arguments are filled from getRegion.
		String region2 = StringUtil.nullToEmpty(info.getRegion());
		PersonInfo.Sex sex = info.getSex();
		if (sex == null) {
			sex = PersonInfo.Sex.MALE;
		}
		// The native side receives the ordinal plus one, so the first Sex constant becomes 1. A
		// null sex is sent as MALE's value.
		int currentIndex = sex.ordinal();
		return NativeInterface.setPersonInfo(nickName, currentIndex+1, birth, sign, region, region2);
	}
	
	/**
	 * 根据用户号码获取到这个用户的个人信息
	 */
	public String  getPersonInfo(String username) {
		// Rejects null or empty names with 170002 before any native call.
		if (StringUtil.isNullOrEmpty(username)) {
			Logger.error(TAG, "get person info error username null");
			return RetValue.formatRetValue(170002);
		}
		return  NativeInterface.getPersonInfo(StringUtil.nullToEmpty(username));
	}
	
}
