/* Stand-in for the old WeChat SDK package (com.tencent.mm.sdk) (outside code, not served): a plain replacement with only the members this app calls. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
