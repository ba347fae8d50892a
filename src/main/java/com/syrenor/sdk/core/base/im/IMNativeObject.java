/*
 * Wraps the native IM layer in static helpers that AMR-NB encode audio, send group messages,
 * upload and download files, and build message IDs. Send helpers pass a numeric message type, the
 * target, the body, user data, a flag and an options string to sendGroupMessageWithSender, then
 * turn its string reply into a RetValue through RetValue.parse. The build*Opt helpers make the
 * JSON option strings for each message body kind, reading image size or video metadata from the
 * local file. Uploads take the account, password and device token from UserAgent at call time and
 * add video size and rotation before calling the native uploadFile.
 */
package com.syrenor.sdk.core.base.im;

import android.annotation.TargetApi;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;

import com.syrenor.sdk.ECMessage;
import com.syrenor.sdk.core.RetValue;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.base.VersionUtil;
import com.syrenor.sdk.core.dispatch.DigestUtil;
import com.syrenor.sdk.core.dispatch.StringUtil;
import com.syrenor.sdk.core.jni.IMNativeInterface;
import com.syrenor.sdk.core.setup.UserAgent;
import com.syrenor.sdk.im.ECFileMessageBody;
import com.syrenor.sdk.im.ECImageMessageBody;
import com.syrenor.sdk.im.ECPreviewMessageBody;
import com.syrenor.sdk.im.ECVideoMessageBody;
import com.syrenor.sdk.im.ECVoiceMessageBody;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that build JSON option strings for messages and pass calls to IMNativeInterface;
 * native string results are turned into RetValue by RetValue.parse.
 */
public class IMNativeObject {
    
    /**文件传输类型**/
    public static enum MCMType {
        NONE,
        YTX,
        MCUSERSIDE,
        MCCHANNELSIDE
    }
    private static final String logTag = Logger.getLogTag(IMNativeObject.class);
    /**
     * Creates the native AMR-NB encoder and then initialises it with 0. Both return codes are only
     * logged, so a caller cannot detect a failure here.
     */
    public static void initAmrNbEncoder() {
        int retCreate = IMNativeInterface.AmrNBCreateEnc();
        int retEcDec = IMNativeInterface.AmrNBEncoderInit(0);
        Logger.info(logTag, "[initIMNative] retCreate: " + retCreate
                + " , retInit:" + retEcDec);
    }

    /**
     * Returns the length reported by the native encoder unchanged. The log shows output.length
     * rather than outLen, and 0 for a null buffer.
     */
    public static int encodeAmrNb(byte[] input, int inputLen,
                                           byte[] output, int outLen) {
        int relLen = IMNativeInterface.AmrNBEncode(input, inputLen, output,
                outLen);
        Logger.info(logTag, "[AmrNBEncode] inputLen: " + inputLen + " , outLen:"
                + (output != null ? output.length : 0) + " , relLen:" + relLen);
        return relLen;
    }

    /**
     * 设置群组是否显示成员
     */
    public static RetValue setGroupAnonymity(String groupid, boolean anonymity) {
        // Anonymity is sent as 1 or 0. If put fails, the error is logged and the command is still
        // sent with whatever fields were already added.
        JSONObject opt = new JSONObject();
        try {
            opt.put("groupid", groupid);
            opt.put("anonymity", anonymity ? 1 : 0);
        } catch (JSONException e) {
            Logger.printErrStackTrace(logTag, e, "get JSONException on setIsAnonymity");
        }
        return sendControllerCommand(groupid, opt.toString());
    }

    /**
     * Null title, desc, url and imgPath become empty strings through nullAsNil, so all four keys
     * are present. If the JSON cannot be built, "" is returned instead of a partial object.
     */
    public static String buildPreviewOpt(ECPreviewMessageBody value, String apsAlert) {
        JSONObject opt = new JSONObject();
        try {
            opt.put("title", StringUtil.nullAsNil(value.getTitle()));
            opt.put("desc", StringUtil.nullAsNil(value.getDesc()));
            opt.put("url", StringUtil.nullAsNil(value.getUrl()));
            opt.put("imgPath", StringUtil.nullAsNil(value.getImgPath()));
            if(FileUtils.isNotBlank(apsAlert)) {
                opt.put("apsalert",apsAlert);
            }
        } catch (JSONException e) {
            Logger.printErrStackTrace(logTag, e, "get JSONException on send ECPreviewMessageBody");
            return "";
        }
        return opt.toString();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static String buildVideoOpt(ECVideoMessageBody value, String apsAlert) {
        JSONObject opt = new JSONObject();
        String wh = "";
        String ww = "";
        // A null body or a metadata read that throws leaves both sizes as "", and the message is
        // still built.
        if(value != null) {
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(value.getLocalUrl());
                // extractMetadata can return null, and org.json's put with a null value removes
                // the key, so a file without size metadata yields JSON without sizeW and sizeH.
                ww = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                wh = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            } catch (Exception e) {
                Logger.printErrStackTrace(logTag, e, "get Exception on read metadata for ECVideoMessageBody");
            }
        }
        try {
            opt.put("sizeH", wh);
            opt.put("sizeW", ww);  
            if(FileUtils.isNotBlank(apsAlert)) {
                opt.put("apsalert",apsAlert);
            }        
        } catch (JSONException e) {
            Logger.printErrStackTrace(logTag, e, "get JSONException on build exopts for ECVideoMessageBody");
            return "";
        }
        return opt.toString();
    }
    
    /**
     * The result carries only the optional alert: a null or empty apsAlert gives "{}".
     */
    public static String buildVoiceOpt(ECVoiceMessageBody value, String apsAlert) {
        JSONObject opt = new JSONObject();
        try {            
            if(!TextUtils.isEmpty(apsAlert)) {
                opt.put("apsalert",apsAlert);
            }        
        } catch (JSONException e) {
            Logger.printErrStackTrace(logTag, e, "get JSONException on build exopts for buildVoiceOpt");
            return "";
        }
        return opt.toString();
    }


    public static String buildImageOpt(ECImageMessageBody value, String apsAlert) {
        JSONObject opt = new JSONObject();
        String wh = "";
        String ww = "";
        boolean ishd = false;
        if(value != null) {
            // isHD is taken from the body's legacy flag and sent as the string "1" or "0".
            ishd = value.isLegacyFlag();
            BitmapFactory.Options options = StringUtil.getImageOptions(value.getLocalUrl());
            // Sizes are strings built from the decoded bounds; for an 800x600 image this gives
            // sizeW "800" and sizeH "600". A null options object leaves both as "".
            if(options != null) {
                wh = options.outHeight + "";
                ww = options.outWidth + "";
            }
        }
        try {
            opt.put("sizeH", wh);
            opt.put("sizeW", ww);
            opt.put("isHD", ishd ? "1" : "0");
            if(FileUtils.isNotBlank(apsAlert)) {
                opt.put("apsalert",apsAlert);
            }
        } catch (JSONException e) {
            Logger.printErrStackTrace(logTag, e, "get JSONException on build exopts for ECImageMessageBody");
            return "";
        }
        return opt.toString();
    }

    public static String buildFileOpt(ECFileMessageBody value, String apsAlert) {
        // A null body or a null local path returns "" at once, before any file size is read.
        if(value == null||value.getLocalUrl() == null) {
            return "";
        }
        JSONObject opt = new JSONObject();
        try {
            opt.put("originFileLen", FileUtils.getFileSize(value.getLocalUrl()));
            if(FileUtils.isNotBlank(apsAlert)) {
                opt.put("apsalert",apsAlert);
            }
        } catch (JSONException e) {
            Logger.printErrStackTrace(logTag, e, "get JSONException on build buildFileOpt for ECFileMessageBody");
            return "";
        }
        return opt.toString();
    }

    /**
     * Controller commands are always sent as message type 22.
     */
    public static RetValue sendControllerCommand(
            String groupid, String message) {
        return sendControllerMessage(22,
                groupid, message);
    }

    public static RetValue sendControllerMessage(
            int msgType, String groupid, String message) {
        // The sender field is the fixed string "Com" and the options field is "". The log line
        // always prints 22 whatever msgType is.
        String rest = IMNativeInterface.sendGroupMessageWithSender(
                msgType, groupid, "Com", message,false,"");
        Logger.debug(
                logTag,
                "[setControllerCommand] msgType: 22 ,message: %s",  message);
        return RetValue.parse(rest);
    }

    public static RetValue sendTextMessage(String groupid, String message,
                                                      String userdata, boolean atallFlag, String apsAlert) {
        // Text messages go through the typed path, so their numeric type is ECMessage.Type.TXT's
        // ordinal.
        return sendTypedMessageWithOpts(groupid, message, ECMessage.Type.TXT, userdata, atallFlag, apsAlert);
    }

    public static RetValue sendAtTextMessage(String groupid, String message,
                                               String userdata, boolean atallFlag, String[] atTargets, String apsAlert) {
        
        // @-messages use the fixed type code 11 and carry the targets in the options JSON built by
        // buildAtParams.
        String rest = IMNativeInterface.sendGroupMessageWithSender(
                11, groupid, message, userdata,
                atallFlag, buildAtParams(atTargets, apsAlert));
        Logger.debug(
                logTag,
                "[sendAtTextMessage] msgType: %s , to: %s ,message: %s ,userdata: %s ",
                ECMessage.Type.TXT.name(), groupid, message, userdata);
        return RetValue.parse(rest);
    }
    
    public static RetValue sendUserStateMessage(String groupid, String message,
            String userdata, boolean apnsFlag, String jzc) {

        // State messages use type code 12, and jzc is passed through unchanged as the options
        // string.
        String rest = IMNativeInterface.sendGroupMessageWithSender(
                12, groupid, message, userdata,
                apnsFlag, jzc);
        Logger.debug(
                logTag,
                "[sendUserStateMessage] msgType: %s , to: %s ,message: %s ,userdata: %s ",
                ECMessage.Type.STATE.name(), groupid, message, userdata);
        return RetValue.parse(rest);
    }

    public static RetValue sendCmdMessage(String groupid, String message,
            String userdata, boolean apnsFlag, String jzc) {

        // Command messages use type code 26, with jzc passed through as the options string.
        String rest = IMNativeInterface.sendGroupMessageWithSender(
                26, groupid, message, userdata,
                apnsFlag, jzc);
        Logger.debug(
                logTag,
                "[sendCmdMessage] msgType: %s , to: %s ,message: %s ,userdata: %s ",
                ECMessage.Type.CMD.name(), groupid, message, userdata);
        return RetValue.parse(rest);
    }

    /**
     * 构建@ 参数
     */
    private static String buildAtParams(String[] targets, String apsAlert) {
        try{
            // Targets keep their order; for ["u1","u2"] with alert "hi" the result is
            // {"at":["u1","u2"],"apsalert":"hi"}. A JSON error leaves "" as the options string.
            JSONArray array = new JSONArray();
            for (String to : targets) {
                array.put(to);
            }
            JSONObject value = new JSONObject();
            value.put("at", array);
            if(FileUtils.isNotBlank(apsAlert)) {
                value.put("apsalert",apsAlert);
            }
            String result = value.toString();
            Logger.debug(logTag, "buildAtParams result " + result);
            return result;
        }catch (JSONException e){
           e.printStackTrace();
        }
        return "";
    }


    public static RetValue sendTypedMessage(String groupid, String message,
                                                       ECMessage.Type type, String userdata, boolean atallFlag, String atTargets) {
        // The type's ordinal is sent as the numeric message type, so the order of the constants in
        // ECMessage.Type decides what the native layer receives. atTargets is passed as the
        // options string unchanged.
        String rest = IMNativeInterface.sendGroupMessageWithSender(type.ordinal(),
                groupid, message, userdata, atallFlag, atTargets);
        Logger.debug(logTag,
                "[sendTextMessage] msgType: %s , to: %s ,message: %s ,userdata: %s",
                type.name(), groupid, message, userdata);
        return RetValue.parse(rest);
    }

    public static RetValue sendTypedMessageWithOpts(String groupid, String message,
                                               ECMessage.Type type, String userdata, boolean atallFlag, String apsalert){
        // A blank alert leaves the options as "{}". A put failure is ignored, and the send still
        // goes ahead.
        JSONObject opts = new JSONObject();
        if(FileUtils.isNotBlank(apsalert)) {
            try {
                opts.put("apsalert",apsalert);
            } catch (JSONException e) {
            }
        }
        String rest = IMNativeInterface.sendGroupMessageWithSender(type.ordinal(),
                groupid, message, userdata, atallFlag, opts.toString());
        Logger.debug(logTag,
                "[sendTextMessage] msgType: %s , to: %s ,message: %s ,userdata: %s",
                type.name(), groupid, message, userdata);
        return RetValue.parse(rest);
    }

    public static RetValue uploadMsgFile(String pathName, String cmxUrl,
                                                    String ecUrl, int msgType,
                                                    boolean upLoadDownFlag, String userdata,
                                                    String fileName, int dowloadType, String msgId) {
        // The url argument is always "", and the transfer type is fixed to YTX by
        // uploadEncodedFile.
        String rest = uploadEncodedFile("", pathName, cmxUrl, ecUrl,
                msgType,dowloadType, upLoadDownFlag, userdata, fileName,msgId);
        Logger.debug(logTag, "[upLoadMsgFile] " + rest + " , pathName:" + pathName);
        return RetValue.parse(rest);
    }


    public static RetValue uploadMsgFileByType(String pathName, String cmxUrl,
                                          String ecUrl, int msgType,MCMType type, String msgId) {
        // This path passes download type 0, flag false and empty user data and file name, and
        // unlike uploadMsgFile it does not turn null URLs or paths into empty strings.
        String rest = doUploadFile("",pathName,cmxUrl,ecUrl,msgType,0,
                type,false,"","", msgId);
        Logger.debug(logTag, "[upLoadMsgFile] " + rest + " , pathName:" + pathName);
        return RetValue.parse(rest);
    }
    
    private static String uploadEncodedFile(String url, String pathName,
            String cmxUrl, String ecUrl, int msgType, int dowloadType,
            boolean upLoadDownFlag, String userdata, String fileName, String msgId) {
        
        // Null string arguments are turned into empty strings before the native call, and the MCM
        // type is always YTX.
        return doUploadFile(StringUtil.nullAsNil(url), StringUtil.nullAsNil(pathName),
                StringUtil.nullAsNil(cmxUrl), StringUtil.nullAsNil(ecUrl), msgType, dowloadType, MCMType.YTX,
                upLoadDownFlag, userdata, fileName, msgId);
    }

    private static String doUploadFile(String url, String pathName,
                                       String cmxUrl, String ecUrl, int msgType, int dowloadType, MCMType type,
                                       boolean upLoadDownFlag, String userdata, String fileName, String msgId) {
        String uuid = msgId;
        // A null or empty msgId is replaced by a random UUID, which then also serves as the file
        // ID, so each upload without a msgId gets its own ID.
        if(StringUtil.isNullOrNil(msgId)) {
            uuid = UUID.randomUUID().toString();
        }
        String fileid = uuid;
        // Credentials and the device token are read from UserAgent on every call rather than
        // passed in.
        String usAccount = UserAgent.getDefaultAccountName();
        String usPassword = UserAgent.getDefaultPassword();
        String usToken = UserAgent.getDeviceToken();
        // Pixels and rotation are only filled for video uploads. Other types send "" and 0.
        String pixels = StringUtil.nullAsNil(getVideoPixels(msgType, pathName));
        // the password is masked so that it never reaches the log
        Logger.debug(logTag, "url %s , uuid %s ,companyId %s ,companyPwd %s ," +
                        "fileName %s ,to %s , reserved %s , type %d linkId %s ,displayName %s", url, uuid,usAccount,"******",
                 pathName,cmxUrl,ecUrl,msgType,usToken, StringUtil.nullAsNil(fileName));
        int rotate = getVideoRotate(msgType, pathName);
        return IMNativeInterface.uploadFile(url, fileid, usAccount, usPassword,
                pathName, cmxUrl, ecUrl, msgType, dowloadType, type.ordinal(), usToken,
                pixels ,rotate, upLoadDownFlag, userdata, fileName);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private static String getVideoPixels(int msgType, String pathName) {
        // Returns "width*height", e.g. "1280*720", only on ICE_CREAM_SANDWICH or later, for video
        // messages, when both values are present. Any other case, or an exception while reading,
        // gives "".
        if (VersionUtil.isSdkAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
            if (msgType == ECMessage.Type.VIDEO.ordinal()) {
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(pathName);
                    String ww = retriever
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    String wh = retriever
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    Logger.debug(logTag,
                            "getPixels[ width : %s ,height : %s]", ww, wh);
                    if (!StringUtil.isNullOrNil(ww) && !StringUtil.isNullOrNil(wh)) {
                        return new StringBuilder().append(ww).append("*")
                                .append(wh).toString();
                    }
                } catch (Exception e) {
                    Logger.printErrStackTrace(logTag, e, " getPixels");
                }
            }
        }
        return "";
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    private static int getVideoRotate(int msgType, String pathName) {
        // Reads the rotation tag of a video file on GINGERBREAD_MR1 or later and converts it with
        // StringUtil.getInt, passing 0 as the default. Non-video types, older platforms and read
        // errors all give 0.
        if (VersionUtil.isSdkAtLeast(Build.VERSION_CODES.GINGERBREAD_MR1)) {
            if (msgType == ECMessage.Type.VIDEO.ordinal()) {
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(pathName);
                    String rotation = retriever
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                    Logger.debug(logTag,
                            "[getRotate] rotation :"+rotation);
                    return StringUtil.getInt(rotation, 0);
                } catch (Exception e) {
                    Logger.printErrStackTrace(logTag, e, " getRotate");
                }
            }
        }
        return 0;
    }
    
    public static String buildTimestampToken(String timestamp) {

        // The digest input is the current time in milliseconds joined as text with the argument,
        // e.g. 1000 and "7" give "10007", so repeated calls with the same argument normally give
        // different tokens.
        return DigestUtil.getMessageDigest((System.currentTimeMillis() + timestamp).getBytes());
    }
    
    /**
     * With a device token "abc" and id 7 the ID is "abc|7". Without a token it falls back to a
     * timestamp digest of the id.
     */
    public static String buildCompanyMsgId(int id) {
        String clientId = UserAgent.getDeviceToken();
        if (!StringUtil.isNullOrNil(clientId)) {
            return clientId + "|" + id;
        }
        return buildTimestampToken(String.valueOf(id));
    }

    public static RetValue downloadFileRequest(String fileName, String path,
            String url, int msgID, int dowloadType) {
        // Arguments go to the native download unchanged; the native reply is logged and parsed
        // into a RetValue.
        String rest = IMNativeInterface.downloadFile(fileName, path, url,
                msgID, dowloadType);
        Logger.debug(logTag, "[downFileRequest] " + rest + " , pathName:" + url);
        return RetValue.parse(rest);
    }
}
