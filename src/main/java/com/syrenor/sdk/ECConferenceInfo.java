/*
 * Holds the data of one conference (identity, creator, schedule, members, voice and record
 * settings, live-stream addresses and room) and lets it cross Android component boundaries as a
 * Parcelable. Callers fill it through setters or public fields. The Parcel constructor and
 * writeToParcel must read and write the same fields in exactly the same order, since a Parcel
 * carries no field names. Only those fields travel: others such as subject, type, contentType,
 * voiceMode, roomInfo and endReason come back at their declared defaults after unparcelling.
 * Nested account info and members are parcelled through their own classes.
 */
package com.syrenor.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.syrenor.sdk.ECConferenceEnums.ECConferenceContentType;
import com.syrenor.sdk.ECConferenceEnums.ECConferenceType;
import com.syrenor.sdk.ECConferenceEnums.ECConferenceVoiceMode;

import java.util.List;

public class ECConferenceInfo implements Parcelable {
    public ECConferenceInfo() {

    }

    /**
     * Android uses this to rebuild instances. createFromParcel delegates to the protected Parcel
     * constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<ECConferenceInfo> CREATOR = new Creator<ECConferenceInfo>() {
        @Override
        public ECConferenceInfo createFromParcel(Parcel source) {
            return new ECConferenceInfo(source);
        }

        @Override
        public ECConferenceInfo[] newArray(int size) {
            return new ECConferenceInfo[size];
        }
    };

    public void setRoomInfo(ECConfRoomInfo mRoomInfo) {
        this.roomInfo = mRoomInfo;
    }

    /**
     * 会议内容
     */
    private ECConferenceContentType contentType = ECConferenceContentType.ECConference_ContentTypeCommon;
    /**
     * Stored as an int and written first into the Parcel, so it is also the first value read back.
     */
    private int conferenceId;
    private ECConferenceType type;
    // 会议标题
    private String subject;
    // 是否允许录制
    private boolean recordEnabled;
    private ECConferenceVoiceMode voiceMode;
    // 创建者账户标示
    private String creatorId;
    // （预约用）
    private String startTime;
    // （预约用）
    private String endTime;
    // 时区
    private String timeZone;

    private int memberCount;

    private List<ECConferenceMemberInfo> members;
    private int recordType;
    private int liveType;
    private String notes;
    private int maxMembers;
    /**
     * Starts at -1 and is parcelled, so an unset scope reads back as -1 rather than 0. It has a
     * getter here but no setter.
     */
    private int scope = -1;

    private ECAccountInfo creatorAccountInfo;
    public String attendeeNote;

    /**
     * The -1 start separates "never set" from a real state of 0. Only setLiveState and the Parcel
     * constructor change it.
     */
    private int liveState = -1;// 直播状态

    public String playUrl;
    private String password;
    /**
     * duration starts at -1 while durationMillis and startMillis start at 0. All three are set
     * independently, and nothing here derives one from another.
     */
    public int duration = -1;
    public long durationMillis;
    public long startMillis;


    public String coverImage;
    // ----------- 主播 -------------
    public int videoWidth;
    public int videoHeight;
    public String streamUrl;
    public String pushUrl;
    // ------------直播回放-------------
    public String liveUrl;

    public String replayUrl;


    /**
     * Public and parcelled but without a setter, so callers assign it directly.
     */
    public String extra;


     // 会议室信息。

    private ECConfRoomInfo roomInfo;

    /**
     * Changed only through setEndReason and absent from the Parcel, so it exists only on the
     * instance it was set on.
     */
    private String endReason;

    private int status;

    public ECConferenceContentType getContentType() {
        return contentType;
    }

    public void setContentType(ECConferenceContentType contentType) {
        this.contentType = contentType;
    }

    public int getMaxMembers() {
        return maxMembers;
    }

    public void setMaxMembers(int maxMembers) {
        this.maxMembers = maxMembers;
    }

    public int getScope() {
        return scope;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    // 会议最终结束原因。
    public void setEndReason(String endReason) {
        this.endReason = endReason;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * userLimit, mediaType and inviteeList below have setters only and are left out of
     * writeToParcel, so a copy rebuilt from a Parcel holds 0 or null for them.
     */
    public void setUserLimit(int userLimit) {
        this.userLimit = userLimit;
    }

    private int userLimit;

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    private int mediaType;

    public void setInviteeList(List<String> inviteeList) {
        this.inviteeList = inviteeList;
    }

    private List<String> inviteeList;

    public boolean isRecordEnabled() {
        return recordEnabled;
    }

    public void setMembers(List<ECConferenceMemberInfo> members) {
        this.members = members;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDurationMillis(long durationMillis) {
        this.durationMillis = durationMillis;
    }

    public void setStartMillis(long startMillis) {
        this.startMillis = startMillis;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setCreatorAccount(ECAccountInfo creatorAccount) {
        this.creatorAccountInfo = creatorAccount;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public ECConferenceType getType() {
        return type;
    }

    public void setType(ECConferenceType type) {
        this.type = type;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public ECConferenceVoiceMode getVoiceMode() {
        return voiceMode;
    }

    public void setVoiceMode(ECConferenceVoiceMode voiceMode) {
        this.voiceMode = voiceMode;
    }

    public String getAttendeeNote() {
        return attendeeNote;
    }

    public void setAttendeeNote(String attendeeNote) {
        this.attendeeNote = attendeeNote;
    }

    public void setConferenceId(int conferenceId) {
        this.conferenceId = conferenceId;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public void setReplayUrl(String replayUrl) {
        this.replayUrl = replayUrl;
    }

    /**
     * Reads 28 values in the exact order writeToParcel writes them. Changing one list without the
     * other shifts every later value; for example, a string would be read where an int was
     * written. A null members list written by writeTypedList comes back as null from
     * createTypedArrayList.
     */
    protected ECConferenceInfo(Parcel in) {

        conferenceId = in.readInt();
        creatorId = in.readString();
        // Passes ECAccountInfo's class loader so the nested Parcelable's class, written by
        // writeParcelable at the matching position, can be resolved.
        creatorAccountInfo = in.readParcelable(ECAccountInfo.class.getClassLoader());
        startTime = in.readString();
        endTime = in.readString();
        timeZone = in.readString();
        members = in.createTypedArrayList(ECConferenceMemberInfo.CREATOR);
        memberCount = in.readInt();
        videoWidth = in.readInt();
        videoHeight = in.readInt();
        streamUrl = in.readString();
        pushUrl = in.readString();
        startMillis = in.readLong();
        coverImage = in.readString();
        durationMillis = in.readLong();
        liveUrl = in.readString();
        replayUrl = in.readString();
        liveState = in.readInt();
        password = in.readString();
        playUrl = in.readString();
        duration = in.readInt();
        attendeeNote = in.readString();
        recordType = in.readInt();
        liveType = in.readInt();
        notes = in.readString();
        extra = in.readString();
        status = in.readInt();
        scope = in.readInt();
    }

    /**
     * Zero means no file descriptors are placed in the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the same 28 values the Parcel constructor reads, in the same order. flags is handed
     * on to the nested account info.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(conferenceId);
        dest.writeString(creatorId);
        dest.writeParcelable(creatorAccountInfo, flags);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(timeZone);
        // Pairs with createTypedArrayList in the constructor; each element is written by
        // ECConferenceMemberInfo.writeToParcel.
        dest.writeTypedList(members);
        dest.writeInt(memberCount);
        dest.writeInt(videoWidth);
        dest.writeInt(videoHeight);
        dest.writeString(streamUrl);
        dest.writeString(pushUrl);
        dest.writeLong(startMillis);
        dest.writeString(coverImage);
        dest.writeLong(durationMillis);
        dest.writeString(liveUrl);
        dest.writeString(replayUrl);
        dest.writeInt(liveState);
        dest.writeString(password);
        dest.writeString(playUrl);
        dest.writeInt(duration);
        dest.writeString(attendeeNote);
        dest.writeInt(recordType);
        dest.writeInt(liveType);
        dest.writeString(notes);
        dest.writeString(extra);
        dest.writeInt(status);
        dest.writeInt(scope);
    }
}
