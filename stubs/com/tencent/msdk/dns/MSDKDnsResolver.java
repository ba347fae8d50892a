/* Stand-in for the Tencent HttpDNS SDK (com.tencent.msdk.dns) (outside code, not served): a plain replacement with only the members this app calls. */
package com.tencent.msdk.dns;

import android.content.Context;

/** No HttpDNS service is reachable here: every lookup answers empty, so callers fall back to the system resolver. */
public class MSDKDnsResolver {
    private static final MSDKDnsResolver instance = new MSDKDnsResolver();

    public static MSDKDnsResolver getInstance() {
        return instance;
    }

    public void init(Context context) {
    }

    public String getAddrByName(String domain) {
        return "";
    }
}
