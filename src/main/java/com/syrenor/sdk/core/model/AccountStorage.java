/*
 * Storage for one user, keyed by a uin, where 0 means no account. Setting a nonzero uin derives a
 * hashed folder name, builds the account, image and voice folders, and opens a database under the
 * SDK root with config, cached-message, group and contact tables. The static block registers the
 * table schemas with SchemaStore before any instance exists. While the uin is 0, the folder,
 * message and contact getters throw AccountNotReadyException.
 */
package com.syrenor.sdk.core.model;

import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.algorithm.AppFiles;
import com.syrenor.sdk.core.dispatch.DigestUtil;
import com.syrenor.sdk.core.group.GroupTable;
import com.syrenor.sdk.core.schema.SchemaStore;
import com.syrenor.sdk.core.setup.SDKVersion;
import com.syrenor.sdk.core.storage.ContactStorage;
import com.syrenor.sdk.core.storage.MsgInfoStorage;
import com.syrenor.sdk.core.storage.StoragePaths;
import com.syrenor.sdk.core.storage.UserInfoStorage;

import java.io.File;

public class AccountStorage {

	private static final String logTag = Logger.getLogTag(AccountStorage.class);

	private String rootDir;
	private String accountDir;
	private String dbDir;
	private int userUin = 0;

	private SchemaStore database;
	private UserInfoStorage configStorage;
	private MsgInfoStorage cacheMsgStorage;
	private GroupTable groupStorage;
	private ContactStorage contactStorage;

	static {
		SchemaStore.register(new UserInfoStorage.UserInfoSchemaProvider(),
				"CONFIG_TABLE".hashCode());
		SchemaStore.register(new MsgInfoStorage.MsgInfoSchemaProvider(),
				"CACHEMSG_TABLE".hashCode());
		SchemaStore.register(new GroupTable.GroupTableSchema(), "GROUP_TABLE".hashCode());
		if (SDKVersion.isMeetingSupported())
			;
		SchemaStore.register(new ContactStorage.ContactSchemaProvider(),
				"CONTACT_TABLE".hashCode());
	}

	public AccountStorage(String accountPath) {
		rootDir = accountPath;
	}

	public final void reset() {
		this.userUin = 0;
		Logger.warn(logTag, "account storage reset");
	}

	public final int getUin() {
		return this.userUin;
	}

	public final void setUin(int accountUin) {
		// Setting the same uin again does nothing, so the repeated calls from
		// AccountManager.getAccount do not reopen the database.
		if (accountUin == this.userUin) {
			return;
		}

		Logger.info(logTag, "has set uin:" + accountUin);
		this.userUin = accountUin;
		// For example, uin 1234 digests the text "CCP1234", and both the account folder and the
		// database folder use that same name.
		String uinHash = DigestUtil.digest(("CCP" + accountUin).getBytes());
		accountDir = (rootDir + uinHash + "/");
		dbDir = (StoragePaths.sdkRoot + uinHash + "/");

		String dbName = dbDir + "ECSDK_Msg.db";

		Logger.info(logTag, "start make storage dirs");
		File file = new File(dbDir);
		if (!file.exists()) {
			file.mkdirs();
			// When the database folder is new and differs from the account folder, any existing
			// account folder for this uin is deleted before being recreated below.
			if (!this.dbDir.equalsIgnoreCase(this.accountDir)) {
				AppFiles.deleteDir(new File(accountDir));
			}
		}
		file = new File(accountDir);
		if (!file.exists()) {
			// mkdir creates one level only, so rootDir must already exist. The image and voice
			// getters below work only because userUin was assigned above.
			file.mkdir();
		}
		file = new File(getImageDir());
		if (!file.exists()) {
			file.mkdir();
		}
		file = new File(getVoiceDir());
		if (!file.exists()) {
			file.mkdir();
		}

		// Closes the previous user's database before opening the new one.
		close();
		database = new SchemaStore();
		if (!database.open(dbName)) {
			// The uin goes back to 0, so isUinUnset reports true again and a later setUin with the
			// same uin retries instead of returning early.
			this.userUin = 0;
			throw new AccountNotReadyException();
		}
		Logger.info(logTag, "start init db");

		configStorage = new UserInfoStorage(database);
		cacheMsgStorage = new MsgInfoStorage(database);
		groupStorage = new GroupTable(database);

		cacheMsgStorage.resetNotify();

		SDKVersion.isMediaSupported();
		contactStorage = new ContactStorage(database);
	}

	public String getImageDir() {
		if (this.userUin == 0) {
			throw new AccountNotReadyException();
		}
		return accountDir + "image/";
	}

	public String getVoiceDir() {
		if (this.userUin == 0) {
			Logger.warn(logTag, "[getVoicePath] mUserUin == 0");
			throw new AccountNotReadyException();
		}
		return accountDir + "voice/";
	}

	public final boolean isUinUnset() {
		return this.userUin == 0;
	}

	/**
	 * Unlike the other getters, this one does not check the uin; it returns null until setUin has
	 * succeeded once.
	 */
	public final UserInfoStorage getConfigStorage() {
		return configStorage;
	}

	public final MsgInfoStorage getCacheMsgStorage() {
		if (this.userUin == 0) {
			Logger.warn(logTag, "[getCacheMsgStorage] mUserUin == 0");
			throw new AccountNotReadyException(0);
		}
		return cacheMsgStorage;
	}

	public final ContactStorage getContactStorage() {
		if (this.userUin == 0) {
			Logger.warn(logTag, "[getContactStoragee] mUserUin == 0");
			throw new AccountNotReadyException(0);
		}
		return contactStorage;
	}
	
	/**
	 * Returns sdkRoot, the parent of the database folders, not the rootDir given to the
	 * constructor.
	 */
	public File getRootDir() {
		File file = new File(StoragePaths.sdkRoot);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	/**
	 * Once database is null, further calls return at once.
	 */
	public final void close() {
		if (database == null) {
			return;
		}
		database.close();
		database = null;
	}
}
