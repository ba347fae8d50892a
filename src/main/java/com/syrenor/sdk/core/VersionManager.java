/*
 * Eagerly created singleton that reads and writes a current version number kept under key 1 of the
 * account's config storage, which it obtains from AccountManager once, when the class is
 * initialised. Both accessors are synchronized on the single instance.
 */
package com.syrenor.sdk.core;

import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.dispatch.StringUtil;
import com.syrenor.sdk.core.model.AccountManager;
import com.syrenor.sdk.core.model.AccountStorage;
import com.syrenor.sdk.core.storage.UserInfoStorage;

public class VersionManager {

    private AccountStorage model;

    private static VersionManager instance;

    static {
        instance = new VersionManager();

    }

    public static VersionManager getInstance() {
        return instance;
    }

    private VersionManager() {
        this.initModel();
    }

    private void initModel() {
        if (model == null) {
            model = AccountManager.getAccount();
        }
    }

    public synchronized int getCurVersion(){
        // 0 is the default passed for key 1, used when no version has been stored yet.
        return StringUtil.toInt((Integer) model.getConfigStorage().getValueOrDefault(1, 0));
    }

    public synchronized void setCurVersion(int version){
        UserInfoStorage config = model.getConfigStorage();
        Logger.d("ECDeviceSDK.ECLogger", "lhs setCurVersion =" + version);
        config.setValue(1,version);
    }
}
