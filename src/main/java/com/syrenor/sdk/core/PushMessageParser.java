/*
 * Turns one push payload, a JSON string, into an ECMessage in two steps: parse fills the public
 * fields from the JSON, and toMessage later reads only those fields to build the message. Some
 * values arrive Base64-encoded and are decoded during parse, while extOpts and domain hold nested
 * JSON that the apply and set helpers read while the body is being built. The message type and
 * body class come from msgType. Conversation id and direction come from comparing sender and
 * receiver with the current user from UserAgent, so parse must run before toMessage on the same
 * instance.
 */
package com.syrenor.sdk.core;

import android.util.Base64;

import com.syrenor.sdk.ECMessage;
import com.syrenor.sdk.ECMessage.MessageStatus;
import com.syrenor.sdk.ECMessage.Type;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.dispatch.DigestUtil;
import com.syrenor.sdk.core.dispatch.StringUtil;
import com.syrenor.sdk.core.setup.SDKVersion;
import com.syrenor.sdk.core.setup.UserAgent;
import com.syrenor.sdk.im.ECCallMessageBody;
import com.syrenor.sdk.im.ECCmdMessageBody;
import com.syrenor.sdk.im.ECFileMessageBody;
import com.syrenor.sdk.im.ECImageMessageBody;
import com.syrenor.sdk.im.ECLoginStateBody;
import com.syrenor.sdk.im.ECPreviewMessageBody;
import com.syrenor.sdk.im.ECTextMessageBody;
import com.syrenor.sdk.im.ECUserStateMessageBody;
import com.syrenor.sdk.im.ECVideoMessageBody;
import com.syrenor.sdk.im.ECVoiceMessageBody;
import com.syrenor.sdk.im.friend.ECFriendMessageBody;
import com.syrenor.sdk.im.friend.ECFriendMessageBody.FriendNoticeType;
import com.syrenor.sdk.im.friend.FriendInner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds one parsed payload in mutable public fields. parse only assigns a field when
 * its key is present, so reusing an instance for a second payload keeps values from the first for
 * any key the second lacks.
 */
public class PushMessageParser {
    /**
     * 消息标志位.
     */
    public String msgKey;

    /**
     * 消息创建时间.
     */
    public long dateCreated;

    /**
     * Read from the version key; it seeds msgKey when there is no msgId and is copied into the
     * message's error code.
     */
    public int version;
    /**
     * Numeric code that selects both the message Type in getMessageType and the body built in
     * toMessage.
     */
    public int msgType;
    /**
     * Decoded text of msgContent; null when the value is empty or cannot be decoded.
     */
    public String content;
    public String sender;
    public String senderNick;
    /**
     * Account as returned by StringUtil.resolveAccount for the raw msgReceiver and the current
     * user id.
     */
    public String receiver;
    public String fileName;
    public String fileUrl;
    public long fileSize;
    public String picData;
    public String domain;
    public String crc;
    /**
     * Read from mcmEvent; nothing in toMessage reads it.
     */
    public int event;
    /**
     * Decoded JSON options that the apply helpers read again for each body type, parsing them anew
     * on every call.
     */
    public String extOpts;
    /**
     * The input exactly as received, stored before the JSON is parsed, so it is kept even when
     * parsing then throws.
     */
    public String rawJson;

    /**
     * Needs dateCreated and version already set, which is why parse calls it after reading both.
     * With dateCreated 42 and msgId "m1" the key is "42|m1". Without msgId it is the digest of the
     * version text plus "|" and the version, so payloads that share a version and have no msgId
     * get the same key.
     */
    protected String buildMsgKey(JSONObject json) throws JSONException {
        if (hasKey(json, "msgId")) {
            return dateCreated + "|" + json.getString("msgId");
        } else {
            String s = String.valueOf(version);
            return DigestUtil.digest(s.getBytes()) + "|" + version;
        }
    }

    /**
     * Empty input returns at once and leaves every field untouched. Malformed JSON throws from the
     * JSONObject constructor after rawJson is set. Keys absent from the payload leave their fields
     * as they were.
     */
    public void parse(String json) throws JSONException {
        if (StringUtil.isEmpty(json))
            return;
        rawJson = json;
        JSONObject root = new JSONObject(json);
        if (hasKey(root, "msgDateCreated")) {
            // A value that cannot be parsed falls back to the current time, and a zero or negative
            // result is replaced as well. When the key is missing, dateCreated keeps its old value
            // and toMessage substitutes the time later.
            dateCreated = StringUtil.parseLong(root.getString("msgDateCreated"), StringUtil.currentTime());
            if (dateCreated <= 0)
                dateCreated = StringUtil.currentTime();
        }

        if (hasKey(root, "version")) {
            version = root.getInt("version");
        }
        if (hasKey(root, "msgType")) {
            msgType = root.getInt("msgType");
        }
        // Must stay after the dateCreated and version reads, because buildMsgKey uses both.
        msgKey = buildMsgKey(root);
        if (hasKey(root, "msgContent")) {
            content = decodeBase64(root.getString("msgContent"));
        }
        if (hasKey(root, "msgSender")) {
            sender = root.getString("msgSender");
        }
        if (hasKey(root, "msgSenderNick")) {
            senderNick = root.getString("msgSenderNick");
        }
        if (hasKey(root, "msgReceiver")) {
            receiver = root.getString("msgReceiver");
            // The receiver is normalized against the current user id, so later comparisons in
            // getConversationId and setDirection use the resolved form.
            String userId = UserAgent.getUserId();
            receiver = StringUtil.resolveAccount(receiver, userId);
        }
        if (hasKey(root, "msgFileName")) {
            fileName = root.getString("msgFileName");
        }
        if (hasKey(root, "msgFileUrl")) {
            fileUrl = root.getString("msgFileUrl");
        }
        if (hasKey(root, "msgFileSize")) {
            // A size that cannot be parsed as a long becomes 0 instead of throwing.
            fileSize = StringUtil.parseLong(root.getString("msgFileSize"), 0L);
        }
        if (hasKey(root, "msgPicData")) {
            picData = root.getString("msgPicData");
        }
        if (hasKey(root, "msgDomain")) {
            domain = decodeBase64(root.getString("msgDomain"));
        }

        // Runs after both file keys are read: a payload with a URL but no file name gets the name
        // that StringUtil.getFileName derives from the URL.
        if (StringUtil.isEmpty(fileName) && !StringUtil.isEmpty(fileUrl)) {
            fileName = StringUtil.getFileName(fileUrl);
        }

        if (hasKey(root, "msgCrc")) {
            crc = root.getString("msgCrc");
        }

        if (hasKey(root, "mcmEvent")) {
            event = root.getInt("mcmEvent");
        }

        if (hasKey(root, "extOpts")) {
            extOpts = decodeBase64(root.getString("extOpts"));
        }
    }

    /**
     * Returns null for empty input and for any decoding exception, which is logged. The decoded
     * bytes become a String in the platform default charset.
     */
    private String decodeBase64(String base64Encode) {
        try {
            if (!StringUtil.isEmpty(base64Encode)) {
                byte[] decode = Base64.decode(base64Encode.getBytes(), Base64.DEFAULT);
                return new String(decode);
            }
        } catch (Exception e) {
            Logger.printErrStackTrace("ECPushMsgInner", e, "toBase64Encode Exception:");
        }
        return null;
    }

    private boolean hasKey(JSONObject json, String jsonKey) {
        return json.has(jsonKey);
    }

    /**
     * Only callType 1 gives VIDEO. Zero, any other number, a missing key, empty input or invalid
     * JSON all give VOICE.
     */
    private ECCallMessageBody.CallType parseCallType(String domain) {
        if (!StringUtil.isEmpty(domain)) {
            try {
                JSONObject jsonObject = new JSONObject(domain);
                if (jsonObject.has("callType")) {
                    int call = jsonObject.getInt("callType");
                    return call == 0 ? ECCallMessageBody.CallType.VOICE : call == 1 ? ECCallMessageBody.CallType.VIDEO : ECCallMessageBody.CallType.VOICE;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ECCallMessageBody.CallType.VOICE;
    }

    /**
     * Codes 1 and 11 both map to TXT and 6 and 7 both map to FILE. Any unlisted code, for example
     * 9, returns NONE.
     */
    public Type getMessageType() {
        Type type = Type.NONE;
        switch (msgType) {
            case 1:
            case 11:
                return Type.TXT;
            case 2:
                return Type.VOICE;
            case 3:
                return Type.VIDEO;
            case 4:
                return Type.IMAGE;
            case 5:
                return Type.LOCATION;
            case 6:
            case 7:
                return Type.FILE;
            case 8:
                return Type.RICH_TEXT;
            case 10:
                return Type.CALL;
            case 12:
                return Type.STATE;
            case 26:
                return Type.CMD;
            case 27:
                return Type.LOGIN_STATE;
            case 100:
                return Type.FRIEND;

        }

        return type;

    }

    /**
     * Call only after parse. The message is created as TXT and then retyped from msgType. The
     * switch attaches a body per code, and any code without its own case goes to the media or
     * placeholder branch in default. The shared header fields are set after the switch.
     */
    public ECMessage toMessage() {

        ECMessage ecMessage = ECMessage.createMessage(Type.TXT);
        ecMessage.setType(getMessageType());

        // An apsalert value in extOpts becomes the message sender. Invalid options JSON is only
        // logged at debug level.
        if (!StringUtil.isEmpty(extOpts)) {
            try {
                JSONObject js = new JSONObject(extOpts);
                if (js.has("apsalert")) {
                    ecMessage.setSender(js.getString("apsalert"));
                }
            } catch (JSONException e) {
                Logger.debug("ECPushMsgInner", "can not found apsalert key");
            }
        }
        switch (msgType) {
            case 1:
            case 11: {  //txt
                String msgText = content;
                String[] relateArray = null;
                // For senders with this prefix the content is read as JSON: answer becomes the
                // text, or null when absent, and the relate array becomes extras. If the content
                // is not valid JSON, the raw content is used as the text.
                if (sender != null && sender.startsWith("~ytxro")) {
                    //解析机器人
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        if (jsonObject.has("answer")) {
                            msgText = jsonObject.getString("answer");
                        } else {
                            msgText = null;
                        }
                        if (jsonObject.has("relate")) {
                            JSONArray relate = jsonObject.getJSONArray("relate");
                            if(relate != null && relate.length() > 0){
                                relateArray = new String[relate.length()];
                                for (int i = 0; i < relate.length(); i++) {
                                    relateArray[i] = relate.getString(i);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        Logger.printErrStackTrace("ECPushMsgInner", e, "parse robot Exception:");
                        msgText = content;
                    }
                }

                ECTextMessageBody textBody = new ECTextMessageBody(msgText);
                ecMessage.setBody(textBody);
                // Extras are set only when relate existed and was non-empty.
                if(relateArray != null){
                    textBody.setExtras(relateArray);
                }
                applyTextOptions(textBody);
            }
            break;
            // The command body holds the decoded content unchanged, with the extOpts flags applied
            // before it is attached.
            case 26: {
                //自定义命令消息
                ECCmdMessageBody ecCmdMessageBody = new ECCmdMessageBody(content);
                applyCmdOptions(ecCmdMessageBody);
                ecMessage.setBody(ecCmdMessageBody);
            }
            break;
            case 100: {
                ECFriendMessageBody friendMessage = new ECFriendMessageBody();
                // Friend details come from domain; when domain is empty the body is attached
                // without friend info.
                setFriendInner(friendMessage, domain);
                ecMessage.setBody(friendMessage);
            }
            break;
            case 27: {
                ECLoginStateBody msgBody = new ECLoginStateBody();
                // Invalid login-state JSON is ignored, so the body keeps whatever account and
                // state it was constructed with.
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.has("member")) {
                        msgBody.setAccount(jsonObject.getString("member"));
                    }
                    if (jsonObject.has("loginType")) {
                        msgBody.setState(jsonObject.getInt("loginType"));
                    }
                } catch (JSONException e) {
                }

                ecMessage.setBody(msgBody);
            }
            break;
            case 5:
                ecMessage.setBody(MessageConverter.parseLocation(content));
                break;
            case 12:
                ecMessage.setBody(new ECUserStateMessageBody(content));
                break;
            case 10: {
                ECCallMessageBody callMessageBody = new ECCallMessageBody(content);
                // The call type is set only when SDKVersion reports media support; otherwise the
                // body keeps its own default.
                if (SDKVersion.isMediaSupported()) {
                    ECCallMessageBody.CallType callType = parseCallType(domain);
                    callMessageBody.setCallType(callType);
                }

                ecMessage.setBody(callMessageBody);
            }
            break;
            default:
                // Media codes are built here. Any other unknown code falls through to the
                // placeholder text message further down.
                if (MessageConverter.isMediaType(ecMessage.getType())) {
                    String url = StringUtil.normalizeUrl(fileUrl);
                    // A relative URL gets the server prefix, so "/f/1.amr" becomes
                    // getLvsServerUrl() plus "/f/1.amr". URLs that already start with http stay as
                    // they are.
                    if (!StringUtil.isEmpty(url) && !url.startsWith("http")) {
                        url = UserAgent.getLvsServerUrl() + url;
                    }

                    // Auto-download is off only for code 7. Codes 2, 3, 4 and 8 replace
                    // messageBody with a new instance, so this flag stays on the body only for the
                    // other media codes.
                    ECFileMessageBody messageBody = new ECFileMessageBody();
                    messageBody.setAutoDownload(msgType != 7);
                    boolean removeRemoteUrl = false;

                    // Code 7 has no case here, so it keeps the plain file body and no extOpts
                    // flags are applied.
                    switch (msgType) {
                        case 2: { //语音
                            messageBody = new ECVoiceMessageBody(url);
                            applyFileOptions(messageBody);
                        }
                        break;
                        case 3: { //视频
                            ECVideoMessageBody ecVideoMessageBody = new ECVideoMessageBody();
                            messageBody = ecVideoMessageBody;
                            applyVideoOptions(ecVideoMessageBody);

                            // a "_thum" suffix marks the thumbnail url; the original url is the rest
                            if (!StringUtil.isEmpty(url) && url.endsWith("_thum")) {
                                ecVideoMessageBody.setThumbnailPath(url);
                                // Trimming 5 characters removes the suffix: "v.mp4_thum" keeps
                                // "v.mp4_thum" as the thumbnail and leaves "v.mp4" as the URL.
                                url = url.substring(0, url.length() - 5);
                            } else {
                                ecVideoMessageBody.setThumbnailPath(url + "_thum");
                            }

                        }
                        break;
                        case 6: {//原始文件
                            applyOriginFileOptions(messageBody);
                        }
                        break;
                        case 4: { //图片
                            ECImageMessageBody imageMessageBody = new ECImageMessageBody();
                            messageBody = imageMessageBody;
                            applyImageOptions(imageMessageBody);

                            // Unlike video, an image gets a thumbnail URL only when the URL
                            // carries the suffix; none is derived otherwise.
                            if (!StringUtil.isEmpty(url) && url.endsWith("_thum")) {
                                imageMessageBody.setThumbnailFileUrl(url);
                                url = url.substring(0, url.length() - 5);
                            }

                            // The flag comes from isHD in applyImageOptions. When it is set,
                            // "a.jpg" gives remote URL "a.jpg_sd", and removeRemoteUrl stops the
                            // shared setRemoteUrl below from overwriting that value.
                            removeRemoteUrl = imageMessageBody.isLegacyFlag();
                            if (removeRemoteUrl) {
                                imageMessageBody.setLegacyUrl(url);
                                imageMessageBody.setRemoteUrl(imageMessageBody.getLegacyUrl() + "_sd");
                            }
                        }
                        break;
                        case 8: { // 多文本消息
                            ECPreviewMessageBody ecPreviewMessageBody = new ECPreviewMessageBody();
                            messageBody = ecPreviewMessageBody;

                            if (!StringUtil.isEmpty(extOpts)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(extOpts);
                                    // The title, desc and url keys are stored into these preview
                                    // setters exactly as written.
                                    if (jsonObject.has("title")) {
                                        ecPreviewMessageBody.setThumbnailUrl(jsonObject.getString("title"));
                                    }
                                    if (jsonObject.has("desc")) {
                                        ecPreviewMessageBody.setThumbnailPath(jsonObject.getString("desc"));
                                    }
                                    if (jsonObject.has("url")) {
                                        ecPreviewMessageBody.setLocalPath(jsonObject.getString("url"));
                                    }

                                    if (!StringUtil.isEmpty(url) && url.endsWith("_thum")) {
                                        ecPreviewMessageBody.setThumbnailFileUrl(url);
                                        url = url.substring(0, url.length() - 5);
                                    }
                                    // getString throws when imgPath is absent. The catch then
                                    // skips the rest of this block, but the setters above have
                                    // already run.
                                    String imgPath = jsonObject.getString("imgPath");
                                    // An empty URL takes imgPath. A non-empty URL is replaced only
                                    // by an imgPath that starts with http.
                                    if (StringUtil.isEmpty(url)) {
                                        url = imgPath;
                                    } else if (!StringUtil.isEmpty(imgPath)) {
                                        if (imgPath.startsWith("http")) {
                                            url = imgPath;
                                        }
                                    }

                                } catch (JSONException e) {
                                    Logger.printErrStackTrace("ECPushMsgInner", e, "get JSONException on parse ECPreviewMessageBody");
                                }
                            }


                        }
                        break;
                    }

                    // Skipped only for legacy images, whose remote URL was already set with the
                    // _sd suffix.
                    if (!removeRemoteUrl) {
                        messageBody.setRemoteUrl(url);
                    }
                    // The size, name and not-downloaded state are set the same way for every media
                    // body.
                    messageBody.setLength(fileSize);

                    messageBody.setFileName(fileName);
                    messageBody.setDownloaded(false);

                    // The suffix is removed from the extension returned by StringUtil.getFileExt,
                    // so "jpg_thum" becomes "jpg".
                    String fileExt = StringUtil.getFileExt(fileName);
                    if(!StringUtil.isEmpty(fileExt) && fileExt.endsWith("_thum")){
                        fileExt = fileExt.replace("_thum", "");
                    }
                    messageBody.setFileExt(fileExt);
                    ecMessage.setBody(messageBody);
                } else {
                    // Unsupported codes become a TXT message with a fixed placeholder text, so
                    // callers always receive a body.
                    ecMessage.setType(Type.TXT);
                    ECTextMessageBody textBody = new ECTextMessageBody("不支持消息类型，请升级版本");
                    ecMessage.setBody(textBody);
                }
                break;
        }
        // The parsed fields go into these specific setters: the sender into group id, the nickname
        // into receiver, and the resolved receiver into remark.
        ecMessage.setGroupId(sender);
        ecMessage.setReceiver(senderNick);
        ecMessage.setRemark(receiver);
        // A zero or negative dateCreated, for example when msgDateCreated was missing, is replaced
        // by the current time.
        ecMessage.setTimestamp(dateCreated <= 0 ? StringUtil.currentTime() : dateCreated);
        ecMessage.setStatus(MessageStatus.SUCCESS);
        setDirection(ecMessage);
        // msgKey becomes the session id and the id from getConversationId becomes the local id.
        ecMessage.setSessionId(msgKey);
        ecMessage.setLocalId(getConversationId());
        ecMessage.setErrorCode(version);
        ecMessage.setExtraInfo(domain);
        return ecMessage;
    }


    /**
     * Each flag is true only for the value 1; any other number gives false, and an absent key
     * leaves its setter uncalled. A JSONException stops at the failing key, so the settings read
     * before it stay applied.
     */
    private void applyFileOptions(ECFileMessageBody body) {
        if (StringUtil.isEmpty(extOpts)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(extOpts);
            if (jsonObject.has("isSave")) {
                body.setNeedEncrypt(jsonObject.getInt("isSave") == 1);
            }
            if (jsonObject.has("isHint")) {
                body.setNeedCompress(jsonObject.getInt("isHint") == 1);
            }
            if (jsonObject.has("isSyncMsg")) {
                body.setNeedAck(jsonObject.getInt("isSyncMsg") == 1);
            }
            if (jsonObject.has("isOfflinePush")) {
                body.setOfflineRule(ECCmdMessageBody.offlineRuleOf(jsonObject.getInt("isOfflinePush")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares strings, so null or any value other than "0" to "4" returns NONE. Each code maps to
     * the constant assigned in its branch.
     */
    private FriendNoticeType parseFriendNoticeType(String type) {
        //好友邀请：0，添加好友：1，同意加好友：2，拒绝加好友：3，删除好友：4
        FriendNoticeType noticeType = FriendNoticeType.NONE;
        if ("0".equals(type)) {
            noticeType = FriendNoticeType.ADD_FRIEND;
        } else if ("1".equals(type)) {
            noticeType = FriendNoticeType.IS_FRIENDLY;
        } else if ("2".equals(type)) {
            noticeType = FriendNoticeType.AGREE_ADD_FRIEND;
        } else if ("3".equals(type)) {
            noticeType = FriendNoticeType.REFUSE_ADD_FRIEND;
        } else if ("4".equals(type)) {
            noticeType = FriendNoticeType.DELETE_FRIEND;
        }
        return noticeType;
    }

    /**
     * The finally block attaches the FriendInner even when the JSON is invalid, carrying whatever
     * fields were read before the error.
     */
    private void setFriendInner(ECFriendMessageBody body, String domain) {
        if (StringUtil.isEmpty(domain)) {
            return;
        }
        FriendInner inner = new FriendInner();
        try {
            JSONObject jsonObject = new JSONObject(domain);
            if (jsonObject.has("avatar")) {
                inner.setAvatar(jsonObject.getString("avatar"));
            }
            if (jsonObject.has("dealState")) {
                inner.setReason(jsonObject.getString("dealState"));
            }
            if (jsonObject.has("friendAcc")) {
                inner.setUserAccount(jsonObject.getString("friendAcc"));
            }
            if (jsonObject.has("source")) {
                inner.setSignature(jsonObject.getString("source"));
            }
            if (jsonObject.has("msg")) {
                inner.setMessage(jsonObject.getString("msg"));
            }
            if (jsonObject.has("subType")) {
                inner.setNoticeType(parseFriendNoticeType(jsonObject.getString("subType")));
            }
            if (jsonObject.has("nickName")) {
                inner.setNickname(jsonObject.getString("nickName"));
            }
            if (jsonObject.has("remarkName")) {
                inner.setRemark(jsonObject.getString("remarkName"));
            }
        } catch (JSONException e) {
            Logger.error("ECPushMsgInner", "setInnerForFriendMsg found error");
        } finally {
            body.setFriendInfo(inner);
        }
    }


    //{"isOfflinePush":1,"isHint":1,"isSave":1,"isSyncMsg":1,"isat":1}
    private void applyTextOptions(ECTextMessageBody body) {
        if (StringUtil.isEmpty(extOpts)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(extOpts);
            if (jsonObject.has("isat")) {
                body.setImportant(jsonObject.getInt("isat") == 1);

            }
            if (jsonObject.has("isSave")) {
                body.setPushEnabled(jsonObject.getInt("isSave") == 1);
            }
            if (jsonObject.has("isHint")) {
                body.setReadReceiptRequested(jsonObject.getInt("isHint") == 1);
            }
            if (jsonObject.has("isSyncMsg")) {
                body.setEncrypted(jsonObject.getInt("isSyncMsg") == 1);
            }
            if (jsonObject.has("isOfflinePush")) {
                body.setOfflineRule(ECCmdMessageBody.offlineRuleOf(jsonObject.getInt("isOfflinePush")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The same flag pattern as for text, but the offline rule goes through setOfflineRule2.
     */
    private void applyCmdOptions(ECCmdMessageBody body) {
        if (StringUtil.isEmpty(extOpts)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(extOpts);
            if (jsonObject.has("isSave")) {
                body.setPushEnabled(jsonObject.getInt("isSave") == 1);
            }
            if (jsonObject.has("isHint")) {
                body.setReadReceiptRequested(jsonObject.getInt("isHint") == 1);
            }
            if (jsonObject.has("isSyncMsg")) {
                body.setEncrypted(jsonObject.getInt("isSyncMsg") == 1);
            }
            if (jsonObject.has("isOfflinePush")) {
                body.setOfflineRule2(ECCmdMessageBody.offlineRuleOf(jsonObject.getInt("isOfflinePush")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //{\"sizeW\":383,\"sizeH\":480,\"isHD\":0,\"isOfflinePush\":1,\"isHint\":1,\"isSave\":1,\"isSyncMsg\":1}"
    private void applyImageOptions(final ECImageMessageBody body) {
        if (StringUtil.isEmpty(extOpts)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(extOpts);
            if (jsonObject.has("sizeH")) {
                String sizeH = jsonObject.getString("sizeH");
                if (sizeH != null && sizeH.contains(".")) {
                    String[] split = sizeH.split("\\.");
                    if (split != null && split.length == 2) {
                        body.setHeight(Integer.parseInt(split[0]));
                    }
                } else {
                    body.setHeight(Integer.parseInt(sizeH));
                }
            }
            if (jsonObject.has("sizeW")) {
                String sizeW = jsonObject.getString("sizeW");
                if (sizeW != null && sizeW.contains(".")) {
                    String[] split = sizeW.split("\\.");
                    if (split != null && split.length == 2) {
                        body.setWidth(Integer.parseInt(split[0]));
                    }
                } else {
                    body.setWidth(Integer.parseInt(sizeW));
                }
            }
            if (jsonObject.has("isHD")) {
                String str = jsonObject.getString("isHD");
                // Any isHD above zero sets the legacy flag, which decides the _sd remote URL in
                // toMessage.
                body.setLegacyFlag(Integer.parseInt(str) > 0);
            }


            if (jsonObject.has("isSave")) {
                body.setNeedEncrypt(jsonObject.getInt("isSave") == 1);
            }
            if (jsonObject.has("isHint")) {
                body.setNeedCompress(jsonObject.getInt("isHint") == 1);
            }
            if (jsonObject.has("isSyncMsg")) {
                body.setNeedAck(jsonObject.getInt("isSyncMsg") == 1);
            }
            if (jsonObject.has("isOfflinePush")) {
                body.setOfflineRule(ECCmdMessageBody.offlineRuleOf(jsonObject.getInt("isOfflinePush")));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //{"sizeW":383,"sizeH":480,"isHD":0,"isOfflinePush":1,"isHint":1,"isSave":1,"isSyncMsg":1}")
    private void applyVideoOptions(final ECVideoMessageBody body) {
        if (StringUtil.isEmpty(extOpts)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(extOpts);
            if (jsonObject.has("sizeH")) {
                // As with image sizes, a decimal size keeps only its integer part.
                body.setHeight((int) jsonObject.getDouble("sizeH"));
            }
            if (jsonObject.has("sizeW")) {
                body.setWidth((int) jsonObject.getDouble("sizeW"));
            }
            if (jsonObject.has("isSave")) {
                body.setNeedEncrypt(jsonObject.getInt("isSave") == 1);
            }
            if (jsonObject.has("isHint")) {
                body.setNeedCompress(jsonObject.getInt("isHint") == 1);
            }
            if (jsonObject.has("isSyncMsg")) {
                body.setNeedAck(jsonObject.getInt("isSyncMsg") == 1);
            }
            if (jsonObject.has("isOfflinePush")) {
                body.setOfflineRule(ECCmdMessageBody.offlineRuleOf(jsonObject.getInt("isOfflinePush")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * originFileLen is parsed with Long.parseLong into the duration. A non-numeric value throws
     * NumberFormatException, which is not caught here.
     */
    private void applyOriginFileOptions(ECFileMessageBody body) {
        if (StringUtil.isEmpty(extOpts)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(extOpts);
            if (jsonObject.has("originFileLen")) {
                body.setDuration(Long.parseLong(jsonObject.getString("originFileLen")));
            }
            if (jsonObject.has("isSave")) {
                body.setNeedEncrypt(jsonObject.getInt("isSave") == 1);
            }
            if (jsonObject.has("isHint")) {
                body.setNeedCompress(jsonObject.getInt("isHint") == 1);
            }
            if (jsonObject.has("isSyncMsg")) {
                body.setNeedAck(jsonObject.getInt("isSyncMsg") == 1);
            }
            if (jsonObject.has("isOfflinePush")) {
                body.setOfflineRule(ECCmdMessageBody.offlineRuleOf(jsonObject.getInt("isOfflinePush")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Group messages and messages sent by the current user, given either as the bare user id or as
     * accountSid + "#" + userId, belong to the receiver's conversation. With user u1, sender
     * "sid#u1" yields the receiver. Every other message belongs to the sender.
     */
    private String getConversationId() {
        if (isGroupMessage()) {
            return receiver;
        } else if (UserAgent.getUserId().equals(sender) || (UserAgent.getAccountSid() + "#" + UserAgent.getUserId()).equals(sender)) {
            return receiver;
        }
        return sender;
    }

    /**
     * A message from the current user is SEND, unless receiver equals sender, which marks a
     * message to oneself as RECEIVE. Messages from anyone else are RECEIVE.
     */
    private void setDirection(final ECMessage ecMessage) {
        if (!StringUtil.isEmpty(sender) && (UserAgent.getUserId().equals(sender) || (UserAgent.getAccountSid() + "#" + UserAgent.getUserId()).equals(sender))) {
            if (receiver.equals(sender)) {
                ecMessage.setDirection(ECMessage.Direction.RECEIVE);
            } else {
                ecMessage.setDirection(ECMessage.Direction.SEND);
            }
        } else {
            ecMessage.setDirection(ECMessage.Direction.RECEIVE);
        }
    }

    /**
     * The check is case-insensitive, so both "g12" and "G12" count as groups, and a null receiver
     * never does.
     */
    private boolean isGroupMessage() {
        return (receiver != null) && (receiver.toUpperCase().startsWith("G"));
    }


}
