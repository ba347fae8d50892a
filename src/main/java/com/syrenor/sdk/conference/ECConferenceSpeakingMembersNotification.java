/*
 * Parcelable notice of who is speaking in the conference audio: the current speaker's id, the
 * speaking members' accounts and a deprecated list of their ids. Setters fill the fields.
 * writeToParcel appends them after the base fields, and the private Parcel constructor, reachable
 * only through CREATOR, reads them back in the same order.
 */
package com.syrenor.sdk.conference;

import android.os.Parcel;
import android.os.Parcelable;

import com.syrenor.sdk.ECAccountInfo;

import java.util.List;

/**
 * 当前音频中发言人通知对象信息
 */
public class ECConferenceSpeakingMembersNotification extends ECConferenceNotification {

    private String currentSpeaker;
    /**
     * Public, so it can be assigned directly as well as through setSpeakingMembers; nothing keeps
     * it in step with speakingMemberIds.
     */
    public List<ECAccountInfo> speakingMembers;
    @Deprecated
    private List<String> speakingMemberIds;

    private ECConferenceSpeakingMembersNotification(Parcel in) {
        super(in);
        this.currentSpeaker = in.readString();
        this.speakingMembers = in.createTypedArrayList(ECAccountInfo.CREATOR);
        // The deprecated id list is still part of the parcel layout, so dropping it on one side
        // alone would break reading. A null list is written as length -1 and comes back as null.
        this.speakingMemberIds = in.createStringArrayList();
    }

    public ECConferenceSpeakingMembersNotification() {
    }

    public static final Parcelable.Creator<ECConferenceSpeakingMembersNotification> CREATOR = new Creator<ECConferenceSpeakingMembersNotification>() {
        @Override
        public ECConferenceSpeakingMembersNotification createFromParcel(Parcel in) {
            return new ECConferenceSpeakingMembersNotification(in);
        }

        @Override
        public ECConferenceSpeakingMembersNotification[] newArray(int size) {
            return new ECConferenceSpeakingMembersNotification[size];
        }
    };
    
    /**
     * 当前发言人ID
     *
     * @param currentSpeaker 当前说话人ID
     */
    public void setCurrentSpeaker(String currentSpeaker) {
        this.currentSpeaker = currentSpeaker;
    }

    /**
     * 设置与会成员信息
     *
     * @param speakingMembers 与会成员
     */
    public void setSpeakingMembers(List<ECAccountInfo> speakingMembers) {
        this.speakingMembers = speakingMembers;
    }

    /**
     * @param speakingMemberIds 与会成员id
     */
    @Deprecated
    public void setSpeakingMemberIds(List<String> speakingMemberIds) {
        this.speakingMemberIds = speakingMemberIds;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.currentSpeaker);
        dest.writeTypedList(this.speakingMembers);
        dest.writeStringList(this.speakingMemberIds);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
