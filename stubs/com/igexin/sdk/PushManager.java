/* Stand-in for the Getui push SDK (com.igexin.sdk) (outside code, not served): a plain replacement with only the members this app calls. */
package com.igexin.sdk;

import android.content.Context;

/** Push is never turned on here; bind and feedback calls report failure. */
public class PushManager {
    private static final PushManager instance = new PushManager();
    private String alias;

    public static PushManager getInstance() {
        return instance;
    }

    public boolean isPushTurnedOn(Context context) {
        return false;
    }

    public String getVersion(Context context) {
        return "stand-in";
    }

    public boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        return false;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSeft) {
        if (alias != null && alias.equals(this.alias)) {
            this.alias = null;
        }
        return false;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }
}
