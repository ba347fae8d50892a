package com.syrenor.sdk;

import android.content.Context;

import com.syrenor.sdk.classroom.Classroom;
import com.syrenor.sdk.core.ErrorCallback;
import com.syrenor.sdk.core.SdkManager;
import com.syrenor.sdk.core.SdkMarker;

/**
 * SDK 入口：初始化、连接监听及各管理器获取
 */
public class ECDevice {

	/** SDK 初始化是否完成 */
	public static boolean initialized = false;

	private static String sdkVersion;

	/**
	 * No instances are made; every entry point is static and forwards to the single SdkCore
	 * instance.
	 */
	private ECDevice() {
	}

	/**
	 * 初始化SDK的默认方法
	 * 
	 * @param context
	 *            应用程序上下文
	 * @param listener
	 *            初始化结果事件通知
	 */
	public static void initialize(Context context,
			final InitListener listener) {
		// Null arguments are rejected here with IllegalArgumentException, so SdkCore is never
		// reached with a null context or listener.
		if (context == null) {
			throw new IllegalArgumentException("Context cannot be null");
		}
		if (listener == null) {
			throw new IllegalArgumentException("Listener cannot be null");
		}
		// The result of initialization is reported through the listener, not through a return
		// value.
		SdkManager.getInstance().initialize(context,  listener);
	}


	/**
	 * 初始化SDK 该方法依赖于ECInitParams的状态
	 * 
	 * @param inInitParams - 初始化参数
	 * @see ECInitParams
	 */
	public static void initialize(ECInitParams inInitParams) {

		// Only null is checked here. This method does not call validate() itself, and the contents
		// of the params are left to SdkCore.
		if (inInitParams == null) {
			throw new IllegalArgumentException("inInitParams cannot be null");
		}

		SdkManager.getInstance().login(inInitParams);
	}


	/**
	 * 获取SDK初始化状态
	 * @return 初始化状态true:初始化完成, false初始化未完成
	 */
	public static boolean isInitialized() {
		// Reads the state from SdkCore on every call, so it reflects SdkCore's current state.
		return SdkManager.getInstance().isInitialized();
	}


	/**
	 * 获取初始化与连接状态管理器对象
	 * @return 状态管理Delegate
	 */
	public static ECMessageCallbacks getSdkStatus() {
		return SdkManager.getInstance().getChatManager();
	}

	/**
	 * 获取群组管理器对象
	 * @return 群组管理Manager
	 */
	public static ECGroupManager getGroupManager() {
		// Each manager getter returns whatever SdkCore holds at call time. Nothing is cached in
		// this class.
		return SdkManager.getInstance().getGroupManager();
	}

	/**
	 * 获取通用呼叫管理器对象
	 * 
	 * @return 呼叫管理Manager
	 */
	public static ECVoIPCallManager getVoIPCallManager() {
		return SdkManager.getInstance().getVoIPCallManager();
	}

	/**
	 * 获取呼叫后台配置管理
	 * @return 呼叫后台配置管理器
	 */
	public static ECVoIPSetupManager getVoIPSetupManager() {
		return SdkManager.getInstance().getVoIPSetupManager();
	}

	/**
	 * 获取课堂管理器对象
	 * @return 课堂管理Manager
	 */
	public static Classroom getClassroomManager() {
		return SdkManager.getInstance().getClassroomManager();
	}

	/**
	 * 获取会议管理器对象
	 * @return 会议管理Manager
	 */
	public static ECConferenceManager getConferenceManager() {
		return SdkManager.getInstance().getConferenceManager();
	}

	/**
	 * 注册连接状态监听.
	 * 
	 * @param connectlistener 连接状态监听器
	 * @see ConnectionListener
	 */
	public static void setConnectionListener(final ConnectionListener connectlistener) {
		// Unlike initialize, a null listener is not rejected here; it is forwarded to SdkCore as
		// given.
		SdkManager.getInstance().setConnectionListener(connectlistener);
	}

	/**
	 * 注册EventListener事件回调.
	 * @param messageListener 事件监听器
	 */
	public static void setEventListener(ECMessageListener messageListener) {
		// As with the connection listener, a null value is forwarded to SdkCore unchecked.
		SdkManager.getInstance().setEventListener(messageListener);
	}

	

	/**
	 * 初始化结果监听器
	 *
	 */
	public interface InitListener {
		/**
		 * 初始化成功的回调
		 */
		void onInitSuccess();

		/**
		 * 初始化失败时回调 可能会为空
		 * @param exception 失败原因
		 */
		void onInitFailed(final Exception exception);
	}

	/**
	 * 连接状态监听
	 * ConnectListener监听器请使用{@link ECDevice#setConnectionListener(ConnectionListener)}添加
	 */
	public interface ConnectionListener {
		/**
		 * 连接状态改变时回调 具体状态参考ECConnectState
		 * @param errorCode 连接状态
		 * @param ex 错误对象
		 * @see ECConnectState
		 */
		void onConnectStateChanged(final ECConnectState errorCode, final ECError ex);

		/**
		 * 连接成功
		 * @deprecated 改为实现{@link #onConnectStateChanged(ECConnectState, ECError)})
		 */
		@Deprecated
		void onConnected();
		
		/**
		 * 连接失败
		 * @param error 失败原因
		 * @deprecated 改为实现{@link #onConnectStateChanged(ECConnectState, ECError)})
		 */
		@Deprecated
		void onConnectFailed(final ECError error);
	}
    
	/**
	 * 呼叫处理类型
	 *
	 */
	public enum DisturbType{
		/** 呼叫处理为 振铃 */
		Disturb,
		/** 呼叫处理为 禁止振铃 */
		NO_Disturb;
	}
	
	/**
	 * 连接状态,对应ConnectListener的状态
	 * @see com.syrenor.sdk.ECDevice.ConnectionListener
	 */
	public enum ECConnectState {
		
		/** 连接成功 */
		CONNECT_SUCCESS, 
		
		/** 连接中 */
		CONNECTING,
		
		/** 连接失败*/
		CONNECT_FAILED,

	}

	/**
	 * Android设备类型
	 *
	 */
	public enum AndroidDeviceType{

		/** 手机 */
		ANDROID_PHONE,
		/** 平板 */
		ANDROID_PAD,
		/** 座机 */
		ANDROID_LINE;
	}
	
	/**
	 * 通知模式
	 */
	public enum NotifyMode{
		
		/** 免推 */
		NOT_NOTIFY,
		
		/** 需推 */
		IN_NOTIFY;
	}
	
	/**
	 * Presence mode. NO_SET is the first constant and marks that no mode has been chosen.
	 */
	public enum ECPresenceMode{
		/** 未设置 */
		NO_SET,
		/** 免打扰*/
		NOT_DISTURB,	
		/** 离开*/
		LEAVE,	
		/** 忙碌*/
		BUSYING,	
		/** 隐身*/
		HIDDEN;
	}
	
	
	/**
	 * 设备在线状态
	 *
	 */
	public enum ECDeviceState{

		/** 在线状态 */
		ONLINE,

		/** 离线状态 */
		OFFLINE;
	}

	/**
	 * 退出结果监听接口
	 * @see LogoutListener#onLogout(ECError)
	 */
	public interface LogoutListener extends SdkMarker {
		/**
		 * 退出请求反馈
		 * @param error 错误码
		 */
		void onLogout(final ECError error);
	}
	
	/**
	 * 通用完成接口
	 */
	public interface CompletionListener{
		/**
		 * 完成事件
		 */
		void onCompleted();
		
	}

	/**
	 * 通用反馈事件处理监听器
	 */
	public interface MarkerListener extends ErrorCallback{

	}

	/**
	 * 通用返回状态处理监听器
	 */
	public interface StatusListener {

		/**
		 * 通用事件处理回调
		 * 
		 * @param errorCode
		 *            错误代码
		 * @param errorMsg
		 *            错误描述
		 */
		void onStatus(int errorCode, String errorMsg);
	}
	
	/**
	 * 完成状态回调接口
	 *
	 */
	public interface FinishedListener {
		
		/**
		 * 只有完成回调
		 */
		void onFinished();
		
	}
	/**
	 * 多终端状态监听
	 *
	 */
	public interface MultiDeviceStateListener extends SdkMarker {
		
		/**
		 * 多终端在线状态回调
		 * @param error 错误码
		 * @param multiDeviceStates 多终端状态数组
		 * @see ECMultiDeviceState
		 */
		void onMultiDeviceState(final ECError error, final ECMultiDeviceState...multiDeviceStates);
		
	}
	
	/**
	 * IntResult回调接口定义
	 *
	 */
	public interface IntResultListener extends SdkMarker {
		
		/**
		 * IntResult回调接口
		 * @param error 错误码
		 * @param value 结果值
		 */
		void onIntResult(final ECError error ,int value);
		
	}
	
	/**
	 * 用户个人信息状态监听
	 *
	 */
	public interface PersonInfoListener extends SdkMarker {
		
		/**
		 * 用户个人信息回调
		 * @param error 错误码
		 * @param result 个人信息
		 * @see PersonInfo
		 */
		void onPersonInfo(final ECError error, final PersonInfo result);
	}
	
	/**
	 * 用户状态监听
	 *
	 */
	public interface UserStateListener extends SdkMarker {
		
		/**
		 * 用户状态回调
		 * @param error 错误码
		 * @param userStates 用户状态 
		 * @see ECUserState
		 */
		void onUserStates(final ECError error, final ECUserState...userStates);
		
	}

	/**
	 * 失败异常结果监听
	 *
	 */
	public interface ErrorListener extends SdkMarker {
		/**
		 * 处理结果回调
		 * 
		 * @param error 错误异常对象
		 */
		void onFailure(final ECError error);
		
	}

	/**
	 * 字符串处理回调接口
	 *
	 */
	public interface StringCallback{

		/** 成功回调字符串 */
		void onAccept(String msg);

		/** 失败回调字符串 */
		void onReject(String msg);
	}
}
