/*
 * Turns a received payload into a day-topic message that uses the same JSON layout and Parcel
 * order as DayexplainMessage but has its own tag. The byte constructor decodes UTF-8 JSON:
 * content, colorContent and name come from the top level, and topicCode, sendType and
 * presenterUserId come from a nested JSON string under extra. mentionedInfo goes through the
 * inherited parseJsonToMentionInfo. writeToParcel and the Parcel constructor, which CREATOR calls,
 * must keep the same field order.
 */
package io.rong.imkit.message.daytopic;

import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The object name ties incoming messages to this class; the flags are OR-ed so the message is
 * stored and counted.
 */
@MessageTag(value = "IXVORA:DayTopic", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class DayTopicMessage extends MessageContent {
    //消息实体
    private String content;
    //高亮 话题
    private String colorContent;
    //话题唯一标识
    private String topicCode;
    //主讲人的userId
    private String presenterUserId;
    //发送端来源
    private String sendType;
    //谁发的话题高亮
    private String name;

    public DayTopicMessage(byte[] data) {
        String str = null;
        try {
            // The catch stays empty since every Java platform must support UTF-8.
            str = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            // Logs the whole raw JSON at error level on each decode, before any parsing.
            Log.e("message==", "json===" + str);
            JSONObject jsonObject = new JSONObject(str);
            // The has guards keep a missing key's field null, where optString alone would set it
            // to the empty string.
            if (jsonObject.has("content"))
                this.content = jsonObject.optString("content");
            if (jsonObject.has("colorContent"))
                this.colorContent = jsonObject.optString("colorContent");
            if (jsonObject.has("name"))
                this.name = jsonObject.optString("name");

            if (jsonObject.has("extra")) {
                // extra holds JSON text that is parsed a second time; if it holds an object
                // instead, optString yields that object's text, so both forms parse.
                String extra = jsonObject.optString("extra");
                if (!TextUtils.isEmpty(extra)) {
                    JSONObject extraJson = new JSONObject(extra);
                    if (extraJson.has("topicCode")) {
                        this.topicCode = extraJson.optString("topicCode");
                    }
                    if (extraJson.has("sendType")) {
                        this.sendType = extraJson.optString("sendType");
                    }
                    if (extraJson.has("presenterUserId")) {
                        this.presenterUserId = extraJson.optString("presenterUserId");
                    }
                }
            }
            if (jsonObject.has("mentionedInfo")) {
                this.setMentionedInfo(parseJsonToMentionInfo(jsonObject.getJSONObject("mentionedInfo")));
            }
        } catch (JSONException e) {
            Log.e("message==", e.getMessage());
        }
    }

    @Override
    public List<String> getSearchableWord() {
        List<String> wordList = new ArrayList<>();
        // The raw fields are added, so an unset field enters the list as null.
        wordList.add(content);
        wordList.add(colorContent);
        wordList.add(name);
        return wordList;
    }

    @Override
    public byte[] encode() {
        return null;
    }

    public String getContent() {
        // Example: content of null or "" returns "", and any other text is returned as is.
        return TextUtils.isEmpty(content) ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getColorContent() {
        return TextUtils.isEmpty(colorContent) ? "" : colorContent;
    }

    public void setColorContent(String colorContent) {
        this.colorContent = colorContent;
    }

    public String getTopicCode() {
        return TextUtils.isEmpty(topicCode) ? "" : topicCode;
    }

    public void setTopicCode(String topicCode) {
        this.topicCode = topicCode;
    }

    public String getPresenterUserId() {
        return TextUtils.isEmpty(presenterUserId) ? "" : presenterUserId;
    }

    public void setPresenterUserId(String presenterUserId) {
        this.presenterUserId = presenterUserId;
    }

    public String getSendType() {
        return TextUtils.isEmpty(sendType) ? "" : sendType;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public String getName() {
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match writeToParcel exactly, six strings then the MentionedInfo;
     * any mismatch shifts every later read.
     */
    public DayTopicMessage(Parcel in) {
        this.content = ParcelUtils.readFromParcel(in);
        this.colorContent = ParcelUtils.readFromParcel(in);
        this.topicCode = ParcelUtils.readFromParcel(in);
        this.presenterUserId = ParcelUtils.readFromParcel(in);
        this.sendType = ParcelUtils.readFromParcel(in);
        this.name = ParcelUtils.readFromParcel(in);
        this.setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
    }

    public static final Creator<DayTopicMessage> CREATOR = new Creator<DayTopicMessage>() {
        public DayTopicMessage createFromParcel(Parcel source) {
            return new DayTopicMessage(source);
        }

        public DayTopicMessage[] newArray(int size) {
            return new DayTopicMessage[size];
        }
    };

    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.content);
        ParcelUtils.writeToParcel(dest, this.colorContent);
        ParcelUtils.writeToParcel(dest, this.topicCode);
        ParcelUtils.writeToParcel(dest, this.presenterUserId);
        ParcelUtils.writeToParcel(dest, this.sendType);
        ParcelUtils.writeToParcel(dest, this.name);
        ParcelUtils.writeToParcel(dest, this.getMentionedInfo());
    }
}
