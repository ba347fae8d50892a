/*
 * Base record for group notifications: group id, sender, group name, timestamp, message type, a
 * flag and an extra string. Subclasses pass their type to the protected constructor. Those with
 * their own parcel code call super.writeToParcel and super(in) before handling their fields, so
 * this layout forms the head of their parcels. Changing the order or set of fields written here
 * shifts everything those subclasses read afterwards.
 */
package com.syrenor.sdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

public class ECGroupNoticeMessage implements Parcelable {
    private String groupId;
    private long timestamp;
    private String sender;
    private String groupName;
    /**
     * Left null by the no-argument constructor; writeToParcel substitutes PROPOSE in that case, so
     * a parcel round trip never yields null here.
     */
    private ECGroupMessageType messageType;
    private boolean flag;
    private String extra;

    protected ECGroupNoticeMessage() {
    }

    protected ECGroupNoticeMessage(ECGroupMessageType messageType) {
        this.messageType = messageType;
    }

    public ECGroupMessageType getMessageType() {
        return messageType;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public enum ECGroupMessageType {
        /**
         * 空消息类型
         */
        NONE,
        /**
         * 群组申请
         */
        PROPOSE,
        /**
         * 群组邀请新成员通知
         */
        INVITE,
        /**
         * 群组移除成员通知
         */
        REMOVE_MEMBER,
        /**
         * 成员退群通知
         */
        QUIT,
        /**
         * 解散群通知
         */
        DISMISS,
        /**
         * 成员加入通知
         */
        JOIN,
        /**
         * 回复群邀请通知
         */
        REPLY_INVITE,
        /**
         * 回复加群通知
         */
        REPLY_JOIN,
        /**
         * 群组变更通知
         */
        MODIFY_GROUP,
        /**
         * 群变更管理员通知
         */
        CHANGE_ADMIN,
        /**
         * 匿名群变更通知
         */
        ANONYMITY,
        /**
         * 变更群成员角色通知
         */
        CHANGE_MEMBER_ROLE,
        /**
         * 变更群成员通知
         */
        MODIFY_GROUP_MEMBER,
        /**
         * 管理员邀请群成员通知
         */
        INVITE_ALL,
        /**
         * 邀请群成员管理员同意通知
         */
        AGREE_PUSH_ALL,
        /**
         * 邀请群成员推送管理员通知
         */
        INVITE_PUSH_MANAGER,
        /**
         * 禁言
         */
        FORBID_SPEAK,
        /**
         * 消息中存在敏感词
         */
        BLACK_WORDS
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupId);
        dest.writeString(this.sender);
        dest.writeString(this.groupName);
        dest.writeLong(this.timestamp);
        // The type is written by name, not ordinal. Reordering ECGroupMessageType constants
        // therefore keeps earlier parcels readable, while renaming one makes valueOf throw
        // IllegalArgumentException on them. A null type is sent as PROPOSE; for example, a notice
        // built with the no-argument constructor reads back as PROPOSE.
        if (this.messageType != null) {
            dest.writeString(this.messageType.name());
        } else {
            dest.writeString(ECGroupMessageType.PROPOSE.name());
        }
        dest.writeByte((byte) (this.flag ? 1 : 0));
        dest.writeString(this.extra);
    }

    protected ECGroupNoticeMessage(Parcel in) {
        this.groupId = in.readString();
        this.sender = in.readString();
        this.groupName = in.readString();
        this.timestamp = in.readLong();
        // Order here must match writeToParcel exactly: groupId, sender, groupName, timestamp, type
        // name, flag byte, extra.
        this.messageType = ECGroupMessageType.valueOf(in.readString());
        this.flag = in.readByte() != 0;
        this.extra = in.readString();
    }
}
