/*
 * Builds a WeChat media message, either a decoded image with a small JPEG thumbnail or a web page
 * with title and description, and passes it to one shared send step. That step checks that WeChat
 * is installed, picks chat or Moments from the type, tags the request and sends it. Both public
 * methods return the send step's result, or false early when the image cannot be decoded or WeChat
 * is missing.
 */
package com.ixvora.student.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

import com.dramevel.snslib.config.SnsConfig;
import com.ixvora.student.BaseApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares to WeChat. type 1 sends to a chat, any other to Moments (0 is "save", handled by the callers).
 */
public class ShareUtils {
    public static final int TYPE_SESSION = 1;

    public static boolean shareImageToWeChat(String filePath, int type) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            Logger.logInfo("ShareUtils", "图片解析失败！");
            return false;
        }
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        // The thumbnail is 150 px wide and keeps the picture's aspect ratio: a 1200x800 picture
        // gives 150*800/1200 = 100 px high. Both max(1, ...) guards prevent a division by zero and
        // a zero height.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, Math.max(1, 150 * bitmap.getHeight() / Math.max(1, bitmap.getWidth())), true);
        ByteArrayOutputStream thumbBytes = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 80, thumbBytes);
        message.thumbData = thumbBytes.toByteArray();
        return send(message, "img", type);
    }

    public static boolean shareWebPageToWeChat(String title, String url, String content, int type) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = content;
        return send(message, "webpage", type);
    }

    private static boolean send(WXMediaMessage message, String kind, int type) {
        IWXAPI api = WXAPIFactory.createWXAPI(BaseApplication.getBaseApplication(), SnsConfig.getWxAppId());
        // The check runs before the request is built, so when WeChat is absent nothing is sent, a
        // toast is shown and the caller gets false.
        if (!api.isWXAppInstalled()) {
            BaseApplication.toast("请先安装微信");
            return false;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The kind plus the current time in milliseconds gives each request its own transaction
        // tag, such as "img" followed by the millis.
        req.transaction = kind + System.currentTimeMillis();
        req.message = message;
        req.scene = type == TYPE_SESSION ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        return api.sendReq(req);
    }
}
