/*
 * Parcelable notice that a call's media address or path changed: call ID, new IP and port, call
 * type, and whether media goes through the server or peer to peer. It is the argument of
 * CallEventListener.onMediaChanged.
 */
package com.syrenor.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * VoIP通话媒体信息变更地址事件通知
 */

public class VoipMediaChangedInfo implements Parcelable {

    private String callId;
    private String ip;
    private int port;
    private ECVoIPCallManager.CallType callType;
    private ECVoIPCallManager.MediaChangeType mediaChangeType;

    public VoipMediaChangedInfo() {

    }

    protected VoipMediaChangedInfo(Parcel in) {
        callId = in.readString();
        ip = in.readString();
        port = in.readInt();
        // Both enums travel as 0 or 1: 0 restores VOICE or PASSBYSERVER, and any other value gives
        // VIDEO or P2P.
        callType = in.readInt() == 0 ? ECVoIPCallManager.CallType.VOICE : ECVoIPCallManager.CallType.VIDEO;
        mediaChangeType = in.readInt() == 0 ? ECVoIPCallManager.MediaChangeType.PASSBYSERVER : ECVoIPCallManager.MediaChangeType.P2P;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(callId);
        dest.writeString(ip);
        dest.writeInt(port);
        // Any call type other than VOICE, including null or SHARE, is written as 1 and read back
        // as VIDEO; likewise, a null mediaChangeType comes back as P2P.
        dest.writeInt(callType == ECVoIPCallManager.CallType.VOICE ? 0 : 1);
        dest.writeInt(mediaChangeType == ECVoIPCallManager.MediaChangeType.PASSBYSERVER ? 0 : 1);
    }

    public static final Creator<VoipMediaChangedInfo> CREATOR = new Creator<VoipMediaChangedInfo>() {
        @Override
        public VoipMediaChangedInfo[] newArray(int size) {
            return new VoipMediaChangedInfo[size];
        }

        @Override
        public VoipMediaChangedInfo createFromParcel(Parcel in) {
            return new VoipMediaChangedInfo(in);
        }
    };

    @Override
    public String toString() {
        return "VoipMediaChangedInfo{" +
                "callId='" + callId + '\'' +
                ", ip='" + ip + '\'' +
                ", port=" + port +
                ", callType=" + callType +
                ", mediaChangeType=" + mediaChangeType +
                '}';
    }
}
