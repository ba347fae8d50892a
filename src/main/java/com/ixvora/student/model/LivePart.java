/*
 * Serializable public-field record for one live part: name, local and server URLs, its index among
 * allLivePartCount parts, a download status, duration, ids and file size.
 */
package com.ixvora.student.model;

import java.io.Serializable;

public class LivePart implements Serializable {

    public String livePartName;
    public String livePartUrl;
    public int livePartIndex;
    public int allLivePartCount;
    /**
     * Starts at -1 rather than 0, so a new part differs from one whose status was set to 0.
     */
    public int downloadStatus = -1;
    public String livePartServerUrl;
    public int videoDuration;
    public int videoId;
    public int videoFrom;
    public long fileSize;

    /**
     * livePartServerUrl prints without quotes, unlike livePartName and livePartUrl.
     */
    @Override
    public String toString() {
        return "LivePart{" +
                "livePartName='" + livePartName + '\'' +
                ", livePartUrl='" + livePartUrl + '\'' +
                ", livePartIndex=" + livePartIndex +
                ", allLivePartCount=" + allLivePartCount +
                ", downloadStatus=" + downloadStatus +
                ", livePartServerUrl=" + livePartServerUrl +
                ", videoDuration=" + videoDuration +
                ", videoId=" + videoId +
                ", videoFrom=" + videoFrom +
                ", fileSize=" + fileSize +
                '}';
    }
}
