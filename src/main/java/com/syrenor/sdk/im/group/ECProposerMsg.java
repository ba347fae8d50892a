/*
 * Group notice of type PROPOSE for a request to join a group, holding the group id, the stated
 * reason and the proposer. Parceling appends the group id, reason and proposer after the base
 * fields. The private Parcel constructor reads them back in that order.
 */
package com.syrenor.sdk.im.group;

import android.os.Parcel;

/**
 * 申请入群通知
 */
public class ECProposerMsg extends ECGroupNoticeMessage {

    /**
     * 群ID
     */
    private String groupId10;
    /**
     * 申请理由
     */
    private String reason;
    /**
     * 申请人
     */
    private String proposer;

    public void setGroupId10(String groupId10) {
        this.groupId10 = groupId10;
    }

    public void setProposer(String proposer) {
        this.proposer = proposer;
    }

    public ECProposerMsg() {
        super(ECGroupMessageType.PROPOSE);
    }

    public void setReason(String reason) {
        this.reason = reason;
    }


    private ECProposerMsg(Parcel in) {
        // super(in) restores the inherited fields, including the type name written by the base
        // class, before these three strings are read.
        super(in);
        this.groupId10 = in.readString();
        this.reason = in.readString();
        this.proposer = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.groupId10);
        dest.writeString(this.reason);
        dest.writeString(this.proposer);
    }

    public static final Creator<ECProposerMsg> CREATOR = new Creator<ECProposerMsg>() {
        @Override
        public ECProposerMsg createFromParcel(Parcel source) {
            return new ECProposerMsg(source);
        }

        @Override
        public ECProposerMsg[] newArray(int size) {
            return new ECProposerMsg[size];
        }
    };
}
