/* Stand-in for the GrowingIO analytics SDK (com.growingio): not the real library; it records nothing. */
package com.growingio.android.sdk.circle;

import com.growingio.android.sdk.base.event.InitializeSDKEvent;

/** Static subscriber run when the SDK starts. */
public class CircleSubscriberInitialize {
    public static void onSDKInitialize(InitializeSDKEvent event) {
    }
}
