/* Stand-in for the old WeChat SDK package (com.tencent.mm.sdk) (outside code, not served): a plain replacement with only the members this app calls. */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {
    public static class Resp extends BaseResp {
        public String code;
        public String state;
    }
}
