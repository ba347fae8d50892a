/* Stand-in for the Sobot customer-service chat SDK (com.sobot.chat) (outside code, not served): a plain replacement with only the members this app calls. */
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.model.Information;

/** Keeps the app key and user id it is given; there is no chat service behind it. */
public class SobotApi {
    private static String appKey;
    private static String userId;
    private static Information lastInformation;

    public static void initSobotSDK(Context context, String key, String uid) {
        appKey = key;
        userId = uid;
    }

    public static void startSobotChat(Context context, Information information) {
        lastInformation = information;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getUserId() {
        return userId;
    }

    public static Information getLastInformation() {
        return lastInformation;
    }
}
