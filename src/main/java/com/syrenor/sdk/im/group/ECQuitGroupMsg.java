/*
 * Carries the group and member identifiers of a quit-group notice and moves them through an
 * Android Parcel. The no-argument constructor tags the message with the QUIT type via the parent
 * class. The Parcel constructor and writeToParcel both handle the parent's state first, then
 * groupId and memberId, so reading and writing stay aligned.
 */
package com.syrenor.sdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  
 * <p>Description:将用户退出群组 </p>
 *
 */
public class ECQuitGroupMsg  extends ECGroupNoticeMessage {
    
    private String groupId; 
    
    private String memberId;
    
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public ECQuitGroupMsg(){
        super(ECGroupMessageType.QUIT);
    }
    
    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
    
    /**
     * 将 Parcel 的内容反序列化为一个 ECQuitGroupMsg 对象
     *
     * @param in   序列化的 Parcel对象
     */
    protected ECQuitGroupMsg(Parcel in) {
        super(in);
        // Reads must follow the same order as writeToParcel: the parent's data, then groupId, then
        // memberId.
        groupId = in.readString() ;
        memberId = in.readString() ;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags) ;
        dest.writeString(groupId);
        dest.writeString(memberId);
    }
    

    public static final Parcelable.Creator<ECQuitGroupMsg> CREATOR =
            new Parcelable.Creator<ECQuitGroupMsg>() {
                @Override
                public ECQuitGroupMsg createFromParcel(Parcel source) {
                    return new ECQuitGroupMsg(source);
                }

                @Override
                public ECQuitGroupMsg[] newArray( int size) {
                    return new ECQuitGroupMsg[size];
                }
            };

}
