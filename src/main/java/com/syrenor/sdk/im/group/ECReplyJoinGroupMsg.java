/*
 * Holds a reply to a request to join a group: the group, the status code, the member and an
 * optional remark. The no-argument constructor sets the REPLY_JOIN type through the parent. The
 * fields go to and from an Android Parcel after the parent's own data. The order is groupId,
 * status, memberId, remark, and both directions must keep it.
 */
package com.syrenor.sdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 回复加入群组消息实体 
 *
 */
public class ECReplyJoinGroupMsg extends ECGroupNoticeMessage {

    private String remark;
    
    private String groupId; 
    
    /**
     * Defaults to 0 when never set, and is parcelled with writeInt rather than as a string.
     */
    private int status;
    
    private String memberId;

    public void setRemark(String remark) {
        this.remark = remark;
    }
    
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public ECReplyJoinGroupMsg (){
        super(ECGroupMessageType.REPLY_JOIN);
    }
    
    /**
     * 将 Parcel 的内容反序列化为一个 ECReplyJoinGroupMsg 对象
     *
     * @param in   序列化的 Parcel对象
     */
    private ECReplyJoinGroupMsg(Parcel in) {
        super(in);
        // Reads mirror writeToParcel. Moving the status readInt, or any string read, would
        // misassign every field after it.
        groupId =in.readString() ;
        status = in.readInt() ;
        memberId = in.readString() ;
        remark = in.readString() ;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags) ;
        dest.writeString(groupId);
        dest.writeInt(status);
        dest.writeString(memberId);
        dest.writeString(remark);
    }

    
    public static final Parcelable.Creator<ECReplyJoinGroupMsg> CREATOR =
            new Parcelable.Creator<ECReplyJoinGroupMsg>() {
                @Override
                public ECReplyJoinGroupMsg createFromParcel(Parcel source) {
                    return new ECReplyJoinGroupMsg(source);
                }

                @Override
                public ECReplyJoinGroupMsg[] newArray( int size) {
                    return new ECReplyJoinGroupMsg[size];
                }
            };
}
