/* Stand-in for the third-party sign-in library com.dramevel.snslib (WeChat, QQ, Weibo) (outside code, not served): a plain replacement with only the members this app calls. No third-party client exists here, so no sign-in completes. */
package com.dramevel.snslib.config;

import android.content.Context;
import android.content.pm.PackageManager;

/** The WeChat app id and the hand-over of a WeChat sign-in result to whoever asked for it. */
public class SnsConfig {
    public interface WxAuthResultListener {
        void onResult(int errCode, String code);
    }

    private static String wxAppId = "YOUR_WECHAT_APP_ID";
    private static WxAuthResultListener wxAuthResultListener;

    public static String getWxAppId() {
        return wxAppId;
    }

    public static void setWxAuthResultListener(WxAuthResultListener listener) {
        wxAuthResultListener = listener;
    }

    public static void onWxAuthResult(int errCode, String code) {
        if (wxAuthResultListener != null) {
            wxAuthResultListener.onResult(errCode, code);
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
