/* Stand-in for the Rong IM SDK (IMLib): not the real library; an in-memory stand-in for the IM cloud, local to this process. */
package io.rong.imlib.model;

import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The body of a message; each type encodes itself to bytes. */
public abstract class MessageContent implements Parcelable {
    private MentionedInfo mentionedInfo;
    private UserInfo userInfo;

    public abstract byte[] encode();

    public List<String> getSearchableWord() {
        return null;
    }

    public MentionedInfo getMentionedInfo() {
        return mentionedInfo;
    }

    public void setMentionedInfo(MentionedInfo mentionedInfo) {
        this.mentionedInfo = mentionedInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /** Reads {"type": n, "userIdList": [...], "mentionedContent": "..."}. */
    protected MentionedInfo parseJsonToMentionInfo(JSONObject json) {
        int typeIndex = json.optInt("type", 0);
        MentionedInfo.MentionedType type = typeIndex >= 0 && typeIndex < MentionedInfo.MentionedType.values().length
                ? MentionedInfo.MentionedType.values()[typeIndex] : MentionedInfo.MentionedType.NONE;
        List<String> userIds = new ArrayList<>();
        JSONArray array = json.optJSONArray("userIdList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                userIds.add(array.optString(i));
            }
        }
        return new MentionedInfo(type, userIds, json.optString("mentionedContent", null));
    }
}
