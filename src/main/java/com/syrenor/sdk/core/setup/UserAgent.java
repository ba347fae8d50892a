/*
 * Holds the process-wide user session of the SDK. init or autoInit creates the single instance and
 * binds it to an account session through initDatabase; unless the app is in user mode, it also
 * loads server settings. Credentials and options live in the session's config storage under
 * integer keys. The static getters read them back through getSessionValue and fall back to empty
 * or default values whenever no instance, session or storage is present. checkUserAccount compares
 * the current sid#uid pair with a small file to spot a first login. release closes the session and
 * clears the instance, so later getters return their defaults.
 */
package com.syrenor.sdk.core.setup;

import android.text.TextUtils;
import android.util.Log;

import com.syrenor.sdk.ECInitParams;
import com.syrenor.sdk.booter.Booter;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.algorithm.AppFiles;
import com.syrenor.sdk.core.algorithm.SDKUIN;
import com.syrenor.sdk.core.dispatch.StringUtil;
import com.syrenor.sdk.core.model.AccountManager;
import com.syrenor.sdk.core.model.AccountStorage;
import com.syrenor.sdk.core.network.CoreState;
import com.syrenor.sdk.core.storage.SystemInfoStore;
import com.syrenor.sdk.core.storage.UserInfoStorage;
import com.syrenor.sdk.exception.ECClientException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UserAgent {
	private static final String logTag = Logger.getTag(UserAgent.class);

	/**
	 * Singleton; null until init or autoInit succeeds, and set back to null by release or by a
	 * failed autoInit.
	 */
	private static UserAgent instance = null;
	/**
	 * Account session from AccountManager; its config storage backs every getSessionValue lookup.
	 */
	private AccountStorage session;
	/**
	 * Cache for getLvsServerUrl; once it is non-empty it is returned without reading storage
	 * again.
	 */
	private String lvsServerUrl = null;

	public interface UserAgentListener {
		/**
		 * 用户信息初始化完成
		 */
		void onInitialized();
	}

	private UserAgent() {
		Log.d(logTag, "UserAgent INIT");
	}

	public static UserAgent getInstance() {
		return instance;
	}

	public static boolean isInitialized() {
		return instance != null;
	}

	/**
	 * 初始化用户参数数据
	 * 
	 * @param auth
	 * @param listener
	 * @throws ECClientException
	 */
	public static UserAgent init(YuntxAuthParameters auth, UserAgentListener listener) throws ECClientException {
		if (auth == null) {
			throw new ECClientException("sdk need params is null.");
		}

		// The instance must exist before applyAuthParams runs, because that method reaches the
		// session through getInstance() rather than through this.
		if (instance == null) {
			instance = new UserAgent();
		}
		instance.applyAuthParams(auth);
		if (listener != null) {
			Logger.debug(logTag, "listener.onUserAgentInit");

			// Reached only when applyAuthParams did not throw, so the listener fires after the
			// auth values are already stored and readable through the getters.
			listener.onInitialized();
		}

		// Set after every init from SystemInfoStore key 25; an empty saved id sets the flag to
		// true.
		userIdEmpty = StringUtil.isEmpty(getSavedUserId());
		return instance;
	}

	/** 用于判断当前的UA是否设置账户uer id 信息 */
	private static boolean userIdEmpty = false;

	/**
	 * 使用应用存储的当前登录uid 初始化UA
	 * 
	 * @param listener
	 * @return
	 * @throws ECClientException
	 */
	public static UserAgent autoInit(UserAgentListener listener) throws ECClientException {
		// Unlike init, no auth parameters are given; the account id comes from Booter.readAccount,
		// and an empty id is an error.
		String uid = getCurrentUserId();
		if (StringUtil.isEmpty(uid)) {
			throw new ECClientException("auto init fail , userid null.");
		}

		boolean newInstance = false;
		if (UserAgent.instance == null) {
			UserAgent.instance = new UserAgent();
			newInstance = true;
		}

		// A failed session bind drops the instance entirely and returns null instead of throwing,
		// so callers must check the result.
		if (UserAgent.instance.initDatabase(uid)) {
			UserAgent.instance.initServerConfig();
		} else {
			UserAgent.instance = null;
			return null;
		}

		// An existing instance is rebound silently; the listener hears only about a freshly
		// created one.
		if (newInstance == true) {
			listener.onInitialized();
		}

		UserAgent.instance.userIdEmpty = StringUtil.isEmpty(getSavedUserId());
		return UserAgent.instance;
	}

	/**
	 * 获取应用存储的当前登录uid
	 * 
	 * @return
	 */
	public static String getCurrentUserId() {
		return Booter.readAccount(CoreState.getContext());
	}

	/**
	 * @param auth
	 * @throws ECClientException
	 */
	private void applyAuthParams(YuntxAuthParameters auth) throws ECClientException {
		try {
			Logger.debug(logTag, "userAgent init 222");

			// A null user id becomes empty, so for app key X the database key passed below is X
			// followed by a bare underscore.
			String userId = StringUtil.nullToEmpty(auth.getUserId());
			Logger.debug(logTag, "userAgent init  userid" + userId);

			// The boolean result is ignored; if no session was bound, the session access below
			// throws and the catch turns that into ECClientException.
			initDatabase(auth.getAppKey() + "_" + userId);
			Logger.debug(logTag, "userAgent init " + getInstance().session);

			UserInfoStorage info = getInstance().session.getConfigStorage();
			// Keys 2, 3, 4, 7 and 9 written here are read back by getUserId, getAccountSid,
			// getAuthToken, getAccountType and getLoginAuthType.
			info.setValue(2, userId);
			info.setValue(3, StringUtil.nullToEmpty(auth.getAppKey()));
			info.setValue(4, StringUtil.nullToEmpty(auth.getAuthToken()));
			info.setValue(7, auth.getLoginMode());
			info.setValue(16, auth.getSecret());
			info.setValue(9, auth.getAuthType());
			initServerConfig();
		} catch (Exception e) {
			Logger.error(logTag, e, "[init] get Exception");
			Logger.debug(logTag, "userAgent init exception " + getInstance().session);

			// Any failure, including an unbound session, reaches the caller as ECClientException
			// carrying the original message.
			throw new ECClientException(e.getMessage());
		}
	}

	/**
	 * 初始化服务器地址
	 */
	private void initServerConfig() {
		if (!isUserMode()) {
			Logger.debug(logTag, "init Server form config ");
			ServerConfigLoader.loadServerConfig();
		} else {
			Logger.debug(logTag, "init Server form user mode.");
		}
	}

	/**
	 * 判断用户是否通过用户方式登录
	 */
	public static boolean isUserMode() {
		return ServerStateStore.isInUserMode(CoreState.getContext());
	}

	public static boolean isDirectMode() {
		return ServerStateStore.isServerConnectPublic(CoreState.getContext());
	}

	/**
	 * Initialize database
	 * 
	 * @param userId
	 */
	private boolean initDatabase(String userId) {
		try {
			Logger.debug(logTag, "lhs  initDatabase" + userId);
			// The id string is turned into a numeric uin and stored under SystemInfoStore key 16
			// before AccountManager.getAccount() is called.
			int uin = SDKUIN.parseSDKUIN(userId);
			Logger.debug(logTag, "convert userid to uin " + uin);

			SystemInfoStore.getInstance().putValue(16, uin);

			session = com.syrenor.sdk.core.model.AccountManager.getAccount();

			Logger.debug(logTag, "initDatabase begin = " + session);

			// The id is recorded with Booter.writeAccount even when the check below then reports
			// failure.
			Booter.writeAccount(CoreState.getContext(), userId);

			// Success needs both a session and a non-zero uin; any exception during parsing or
			// lookup also yields false.
			return (session != null && session.getUin() != 0);
		} catch (Exception exception) {
			Logger.debug(logTag, "initDatabase  end= " + session);

			return false;
		}
	}

	/**
	 * 检查存储信息中的 sid#uid 与上次是否是同一个，不同时写入当前值；
	 * 仅在之前没有存储值时返回当前 sid#uid
	 * 
	 * @return
	 */
	public static String checkUserAccount() {
		// With no instance both parts are empty, so the value compared is just "#".
		String account = getAccountSid() + "#" + getUserId();
		File file = AppFiles.getUserInfoFile();
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(file);
			// Only the first 100 bytes are read; the stored text ends at the first zero byte or at
			// the end of the buffer.
			byte[] buff = new byte[100];
			in.read(buff);
			int i = 0;

			while (i < buff.length && buff[i] != 0) {
				i++;
			}

			String result = new String(buff, 0, i);
			Logger.debug(logTag, "checkBeforeuseracc cur : %s    bef : %s len : %d", account, result, i);
			// Empty stored text means a first run: the current pair is written and returned.
			// Example: stored "k#alice" and current "k#bob" take the last branch, which overwrites
			// the file with "k#bob" and returns null.
			if (TextUtils.isEmpty(result)) {
				Logger.debug(logTag, "checkBeforeuseracc : null");
				out = new FileOutputStream(file);
				out.write(account.getBytes());
				out.flush();
				return account;
			} else if (result.equals(account)) {
				Logger.debug(logTag, "checkBeforeuseracc : equal");
				return null;
			} else {
				Logger.debug(logTag, "checkBeforeuseracc : not equal");
				out = new FileOutputStream(file);
				out.write(account.getBytes());
				out.flush();
				return null;
			}
		} catch (Exception e) {
			Logger.error(logTag, e, "checkBeforeuseracc Exception:");
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Logger.error(logTag, e, "checkBeforeuseracc close reader Exception:");
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Logger.error(logTag, e, "checkBeforeuseracc close writer Exception:");

				}
			}
		}
	}

	public static String getUserId() {
		// Each getter reads one config key and maps a missing value to "" or a numeric default
		// through StringUtil.
		return StringUtil.nullToEmpty((String) getSessionValue(2));
	}

	public static String getAccountSid() {
		return StringUtil.nullToEmpty((String) getSessionValue(3));
	}

	public static String getAuthToken() {
		return StringUtil.nullToEmpty((String) getSessionValue(4));
	}

	public static String getAppKey() {
		return StringUtil.nullToEmpty((String) getSessionValue(16));
	}

	public static int getAccountType() {
		return StringUtil.toInt((Integer) getSessionValue(7));
	}

	public static ECInitParams.LoginAuthType getLoginAuthType() {
		Integer rt = (Integer) getSessionValue(9);
		Logger.debug(logTag, "authType %s ", rt != null ? rt : 1);
		return ECInitParams.LoginAuthType.fromId(StringUtil.toInt(rt));
	}

	public static String getLvsServerUrl() {
		try {
			if (!isInitialized()) {
				return null;
			}

			// The URL is built once and cached on the instance; release drops the cache along with
			// the instance.
			if (!StringUtil.isEmpty(instance.lvsServerUrl)) {
				return instance.lvsServerUrl;
			}
			UserInfoStorage configStorage = getInstance().session.getConfigStorage();
			if (configStorage == null) {
				Logger.debug(logTag, "configStorage" + " = " + configStorage);
				return null;
			}
			// The host comes from key 5 and the port from key 6. Missing values give an empty host
			// and port 0, and that result is cached too.
			Object obj = configStorage.getValue(5);
			String lvsURL = obj == null ? "" : (String) obj;
			obj = configStorage.getValue(6);
			int port = obj == null ? 0 : (Integer) obj;
			return (instance.lvsServerUrl = "http://" + lvsURL + ":" + port);
		} catch (Exception e) {
			Logger.debug(logTag, "getLVSServer" + " = " + getInstance().session);

			return null;
		}
	}

	/**
	 * 设置通知消息设备token
	 * 
	 * @param deviceToken
	 */
	public static void setDeviceToken(String deviceToken) {
		// Requires an instance; with no session or storage, the token is dropped silently. It is
		// kept under key 17, which getDeviceToken reads.
		if (getInstance().session == null) {
			return;
		}

		UserInfoStorage configStorage = getInstance().session.getConfigStorage();
		if (configStorage == null) {
			return;
		}
		configStorage.setValue(17, deviceToken);
	}

	/**
	 * 获取通知消息设备token
	 * 
	 * @return
	 */
	public static String getDeviceToken() {
		return StringUtil.nullToEmpty((String) getSessionValue(17));
	}

	public static int getVideoRotate() {
		// The video getters pass -1 as the default, so callers can tell an unset value from 0.
		return StringUtil.toInt((Integer) getSessionValue(12), -1);
	}

	public static int getVideoFrameRate() {
		return StringUtil.toInt((Integer) getSessionValue(13), -1);
	}

	public static boolean isHardwareEncode() {
		return StringUtil.toBoolean((Boolean) getSessionValue(11));
	}

	public static int getVideoCodec() {
		return StringUtil.toInt((Integer) getSessionValue(10), -1);
	}

	public static String getSavedUserId() {
		// Unlike the session getters, these read SystemInfoStore and do not need an instance.
		return (String) SystemInfoStore.getInstance().getValueOrDefault(25, "");
	}

	public static String getDefaultAccountName() {
		return StringUtil.nullToEmpty((String) SystemInfoStore.getInstance().getValueOrDefault(23, "sampleaccount"));
	}

	public static String getDefaultPassword() {
		return StringUtil.nullToEmpty((String) SystemInfoStore.getInstance().getValueOrDefault(24, "YOUR_DEFAULT_PASSWORD"));
	}

	/**
	 * Central lookup for the getters: it returns null at each missing level (instance, session,
	 * config storage) instead of throwing.
	 */
	private static Object getSessionValue(int key) {
		if (getInstance() == null || getInstance().session == null) {
			return null;
		}
		if ((getInstance().session.getConfigStorage()) == null) {
			return null;
		}

		return getInstance().session.getConfigStorage().getValue(key);
	}

	public static void release() {
		if ((instance) == null) {
			return;
		}

		// The session is reset before it is closed; both references are then cleared, so
		// isInitialized returns false.
		if ((instance.session) != null) {
			instance.session.reset();
			instance.session.close();
		}

		instance.session = null;
		instance = null;
	}
}
