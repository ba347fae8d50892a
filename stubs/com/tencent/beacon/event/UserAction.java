/* Stand-in for the Tencent beacon analytics SDK (com.tencent.beacon) (outside code, not served): a plain replacement with only the members this app calls. */
package com.tencent.beacon.event;

import android.content.Context;

public class UserAction {
    public static boolean initUserAction(Context context) {
        return true;
    }
}
