/* Stand-in for the Rong IM SDK (IMKit): not the real library; a small working replacement of the chat screens. */
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

/** The kit's application context. */
public class RongContext extends ContextWrapper {
    private static RongContext instance;

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        if (instance == null) {
            instance = new RongContext(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
    }

    /** Null until RongIM.init has run. */
    public static RongContext getInstance() {
        return instance;
    }
}
