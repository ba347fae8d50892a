/*
 * Connects an OfflineMessageNotifier to the current account's message cache storage, so that
 * storage changes trigger delivery passes. It also holds the shared boundary version that those
 * passes compare message versions against. start() attaches the notifier and runs one pass right
 * away. stop() unregisters the notifier and drops the references.
 */
package com.syrenor.sdk.core.filter;

import android.content.Context;

import com.syrenor.sdk.core.MsgInfo;
import com.syrenor.sdk.core.VersionManager;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.model.AccountManager;
import com.syrenor.sdk.core.network.CoreState;
import com.syrenor.sdk.core.storage.MsgInfoStorage;

import java.util.HashMap;

public class OfflineMessageDelivery implements Delivery {
    private static final String logTag = Logger.getLogTag(OfflineMessageDelivery.class);
    private SyncMode syncMode = SyncMode.INIT;
    private final Object lock = new Object();

    /**
     * Static, so every instance shares it; OfflineMessageNotifier.onConnectorUpdate writes it from
     * connector.version.
     */
    static int boundaryVersion;
    private OfflineMessageNotifier notifier;
    private MsgInfoStorage store;
    private Context context;
    private static HashMap<Integer, MsgInfo> pendingMessages = new HashMap<>();

    private int currentVersion;

    public int getBoundaryVersion() {
        // Non-positive values come back as -1, e.g. 0 gives -1 and 150 gives 150.
        return boundaryVersion > 0 ? boundaryVersion : -1;
    }


    protected OfflineMessageDelivery(Context context, DeliveryManager notifyCenter) {
        this.context = context;
        this.syncMode = SyncMode.INIT;
    }

    /**
     * Reuses an existing notifier and registers it as a config listener, so each storage change
     * runs a notify pass. attachStore also makes the notifier the unread-count provider.
     */
    private void attach() {
        this.store = AccountManager.getAccount().getCacheMsgStorage();
        if (this.notifier == null) {
            this.notifier = new OfflineMessageNotifier(this);
        }
        this.store.addConfigListener(this.notifier);
        this.notifier.attachStore(this.store);
    }

    private void syncAll(boolean force) {
        // Holds this class's lock while the notifier's handler also locks on its own class, so a
        // pass started here can't overlap one started by the storage.
        synchronized (OfflineMessageDelivery.class) {
            this.notifier.onConfigChanged("All");
        }
    }


    @Override
    public void stop() {
        // The pending map is static, so clearing it affects every instance.
        if (pendingMessages != null) {
            pendingMessages.clear();
        }
        if (store != null) {
            store.removeConfigListener(notifier);
        }
        notifier = null;
        store = null;
        context = null;
    }

    public int getCurrentVersion() {
        return currentVersion;
    }


    protected void setNotifyVersion(int version) {
        Logger.d(logTag, "setNotifyVersion = " + version);
        // Writes the version that OfflineMessageNotifier.getNotifyVersion reads back, so the next
        // pass starts from here.
        VersionManager.getInstance().setCurVersion(version);
    }

    @Override
    public void start() {
        // attach() must run first because syncAll dereferences the notifier it creates.
        attach();
        syncAll(false);
        Logger.e(logTag, "notifyReceived mSyncMode %s ", this.syncMode);
    }

    public boolean isConnected() {
        return CoreState.isNotifyMode();
    }

    public boolean isWithinBoundary(int msgVersion) {
        // Inclusive and uses the raw static value: with boundary 0, version 1 gives false.
        return msgVersion <= boundaryVersion;
    }

    public enum SyncMode {
        INIT, CHECK, SYNCING, NOTIFY, COMPLETE
    }
}
