/*
 * Holds a reply to a group invitation: the group, the status code, the inviter and invitee, and
 * optional remark and reason text. The no-argument constructor tags it as REPLY_INVITE through the
 * parent. The Parcel constructor and writeToParcel move the parent's data first, then the six
 * fields in their own fixed order. That order is not the declaration order.
 */
package com.syrenor.sdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * <p>Description:回复群组邀请的通知消息</p>
 *
 */
public class ECReplyInviteGroupMsg  extends ECGroupNoticeMessage {

    private String remark;
    /** 
     * GroupId 
     */
    private String groupId;
    
    private String reason;
    
    /**
     * Stays 0 unless setStatus is called, and that 0 is written to the Parcel.
     */
    private int status;
    
    private String inviterId;
    
    private String inviteeId;

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setInviterId(String inviterId) {
        this.inviterId = inviterId;
    }

    public void setInviteeId(String inviteeId) {
        this.inviteeId = inviteeId;
    }

    public ECReplyInviteGroupMsg (){
        super(ECGroupMessageType.REPLY_INVITE);
    }

    /**
     * 将 Parcel 的内容反序列化为一个 ECReplyInviteGroupMsg 对象
     *
     * @param in   序列化的 Parcel对象
     */
    private ECReplyInviteGroupMsg(Parcel in) {
        super(in);
        // Reads the fields in write order: groupId, status, inviterId, inviteeId, remark, reason.
        // Because status is the only int, its readInt must come right after groupId. If the writes
        // are reordered without the reads, every later string shifts by one slot.
        groupId = in.readString() ;
        status = in.readInt() ;
        inviterId = in.readString() ;
        inviteeId = in.readString() ;
        remark = in.readString() ;
        reason = in.readString() ;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags) ;
        dest.writeString(groupId);
        // This must stay in step with the read order in the Parcel constructor.
        dest.writeInt(status);
        dest.writeString(inviterId);
        dest.writeString(inviteeId);
        dest.writeString(remark);
        dest.writeString(reason);
    }

    public static final Parcelable.Creator<ECReplyInviteGroupMsg> CREATOR =
            new Parcelable.Creator<ECReplyInviteGroupMsg>() {
                @Override
                public ECReplyInviteGroupMsg createFromParcel(Parcel source) {
                    return new ECReplyInviteGroupMsg(source);
                }

                @Override
                public ECReplyInviteGroupMsg[] newArray( int size) {
                    return new ECReplyInviteGroupMsg[size];
                }
            };

}
