/*
 * Parcelable video-size event for a call: call ID, peer account, height and width, media IP and
 * port, and a meeting flag. It is the argument of VideoRatioListener.onVideoRatio, and
 * writeToParcel and the Parcel constructor share one field order.
 */
package com.syrenor.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.syrenor.sdk.core.dispatch.StringUtil;

public class VideoRatio implements Parcelable {

    private String callId;
    private String account;

    private int height;
    private int width;

    private String ip;
    private int port;
    private int meetingFlag;

    public VideoRatio() {
    }

    /**
     * Any meetingFlag of 1 or more counts as a meeting: 0 gives false, 1 or 2 give true, and
     * negative values also give false.
     */
    public boolean isMeeting() {
        return meetingFlag >= 1;
    }

    /**
     * Height is read before width to match writeToParcel; swapping only one side would exchange
     * the two sizes.
     */
    protected VideoRatio(Parcel in) {
        callId = in.readString();
        account = in.readString();
        height = in.readInt();
        width = in.readInt();
        ip = in.readString();
        port = in.readInt();
        meetingFlag = in.readInt();
    }

    public static final Creator<VideoRatio> CREATOR = new Creator<VideoRatio>() {
        @Override
        public VideoRatio[] newArray(int size) {
            return new VideoRatio[size];
        }

        @Override
        public VideoRatio createFromParcel(Parcel in) {
            return new VideoRatio(in);
        }
    };

    @Override
    public String toString() {
        return "VideoRatio{" +
                "isMeeting=" + isMeeting() +
                ", callId='" + callId + '\'' +
                ", account='" + account + '\'' +
                ", height=" + height +
                ", width=" + width +
                ", ip=" + ip +
                ", port=" + port +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each string is written as "" whenever StringUtil.isEmpty holds for it, so in that case
        // the reader gets "" rather than the original value.
        if(!StringUtil.isEmpty(callId)) {
            dest.writeString(callId);
        } else {
            dest.writeString("");
        }
        if(!StringUtil.isEmpty(account)) {
            dest.writeString(account);
        } else {
            dest.writeString("");
        }
        dest.writeInt(height);
        dest.writeInt(width);
        if(!StringUtil.isEmpty(ip)) {
            dest.writeString(ip);
        } else {
            dest.writeString("");
        }
        dest.writeInt(port);
        dest.writeInt(meetingFlag);
    }

}
