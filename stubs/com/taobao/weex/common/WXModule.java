/* Stand-in for the Weex engine (com.taobao.weex) (outside code, not served): a plain replacement with only the members this app calls. */
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

/** Base of the modules a page calls; the engine hands the page's instance in. */
public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
