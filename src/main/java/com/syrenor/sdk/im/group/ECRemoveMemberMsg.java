/*
 * Carries the group and member identifiers of a notice that a member was removed from a group. The
 * no-argument constructor sets the REMOVE_MEMBER type through the parent. Parcel reading and
 * writing handle the parent's state first, then groupId and memberId in one fixed order.
 */
package com.syrenor.sdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * <p>Description:踢出群组消息 </p>
 *
 */
public class  ECRemoveMemberMsg  extends ECGroupNoticeMessage{
    
    private String groupId; 
    private String memberId;
    
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public ECRemoveMemberMsg(){
        super(ECGroupMessageType.REMOVE_MEMBER);
    }
    
    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
    
    /**
     * This constructor is private, so Parcel data becomes an object only through CREATOR.
     */
    private ECRemoveMemberMsg(Parcel in) {
        super(in);
        groupId = in.readString() ;
        memberId = in.readString() ;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags) ;
        dest.writeString(groupId);
        dest.writeString(memberId);
    }

    public static final Parcelable.Creator<ECRemoveMemberMsg> CREATOR =
            new Parcelable.Creator<ECRemoveMemberMsg>() {
                @Override
                public ECRemoveMemberMsg createFromParcel(Parcel source) {
                    return new ECRemoveMemberMsg(source);
                }

                @Override
                public ECRemoveMemberMsg[] newArray( int size) {
                    return new ECRemoveMemberMsg[size];
                }
            };

}
