/*
 * Holds one lazily created process-wide owner of the current account's storage and lays out the
 * SDK's folder tree. The storage root is chosen once, when the owner is built, by initStoragePath.
 * getAccount returns the account storage; when no uin is set, it first tries to restore one from
 * the persisted settings. resetAccount only clears the uin, and it does nothing if the owner was
 * never created.
 */
package com.syrenor.sdk.core.model;

import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.dispatch.StringUtil;
import com.syrenor.sdk.core.network.CoreState;
import com.syrenor.sdk.core.storage.StoragePaths;
import com.syrenor.sdk.core.storage.SystemInfoStore;

import java.io.File;

public class AccountManager {

	public final static String logTag = Logger.getLogTag(AccountManager.class);

	private final AccountStorage account;
	private SystemInfoStore settings;
	private final String storagePath;
	private static AccountManager instance = null;

	private AccountManager() {
		this.storagePath = initStoragePath();
		this.account = new AccountStorage(storagePath);
		this.settings = SystemInfoStore.getInstance();
	}

	/**
	 * The first call builds the owner, which picks the storage path and creates folders; later
	 * calls return the same object.
	 */
	private static AccountManager getInstance() {
		if (instance == null) {
			instance = new AccountManager();
		}
		return instance;
	}

	public static AccountStorage getAccount() {
		AccountStorage account = getInstance().account;
		if ((account != null) && (!account.isUinUnset())) {
			return account;
		}

		// 16 is the settings key of the stored user uin
		Integer uin = (Integer) getInstance().settings.getValue(16);
		if ((uin != null) && (uin.intValue() != 0)) {
			Logger.warn(logTag, "auto set up account storage");
			// setUin opens the per-user database and throws AccountNotReadyException if it cannot
			// open. When no nonzero uin is stored, the storage is returned with its uin still
			// unset.
			account.setUin(uin.intValue());
		}
		return account;
	}

	public static void resetAccount() {
		if (instance == null) {
			return;
		}

		AccountStorage localAccountStorage = instance.account;
		if (localAccountStorage != null) {
			localAccountStorage.reset();
		}
	}

	public static String getMsgDir() {
		String logPath = CoreState.getLogPath();
		if (StringUtil.isEmpty(logPath)) {
			// With no configured log path the result is externalRoot + "/sdkvendor/ECSDK_Msg/".
			logPath = "sdkvendor";
		}
		return StoragePaths.externalRoot + "/" + logPath + "/ECSDK_Msg/";
	}

	/**
	 * The result stays sdkRoot unless externalRoot exists and the message folder already exists or
	 * can be created. The camera, video, config and log folders are made only when externalRoot
	 * exists. The chosen path is then created if it is still missing.
	 */
	public static String initStoragePath() {
		String storagePath = StoragePaths.sdkRoot;
		File file = new File(storagePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		File dir = new File(StoragePaths.externalRoot);
		if (dir.exists()) {
			File file2 = new File(getMsgDir());
			if ((file2.exists()) || (file2.mkdirs())) {
				storagePath = getMsgDir();
			}
			file2 = new File(StoragePaths.cameraDir);
			if (!file2.exists()) {
				file2.mkdirs();
			}
			file2 = new File(StoragePaths.videoDir);
			if (!file2.exists()) {
				file2.mkdirs();
			}
			file2 = new File(StoragePaths.configDir);
			if (!file2.exists()) {
				file2.mkdirs();
			}
			file2 = new File(StoragePaths.logDir);
			if (!file2.exists()) {
				file2.mkdirs();
			}
		}
		file = new File(storagePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		return storagePath;
	}
}
