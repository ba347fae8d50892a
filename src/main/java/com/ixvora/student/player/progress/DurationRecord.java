/*
 * Holds one user's viewing-progress record for a single video: the ids that identify the viewer
 * and the video, the video length, the last playback position, the last start time, a session
 * number, a request id and a list of DurationBean spans. Three constructors cover the cases. The
 * first builds a new record and derives its requestId. The second restores every field, including
 * the database id. The third leaves every field at its default so fields can be filled through
 * setters. The record is Serializable with a fixed serialVersionUID.
 */
package com.ixvora.student.player.progress;

import com.sobot.chat.utils.MD5Util;

import java.io.Serializable;
import java.util.List;

public class DurationRecord implements Serializable {
    private static final long serialVersionUID = 2019060530000303L;
    /**
     * Boxed so it can stay null: the first and no-arg constructors never assign it, and only the
     * full constructor or setId gives it a value.
     */
    private Long id;

    private String userId;
    private int productId;
    private String orderNo;
    private int lessonId;
    private int liveId;
    /**
     * 视频的时长
     */
    private int videoDuration;
    private int videoId;
    private int videoFrom;
    /**
     * 观看最新的时间位置
     */
    private long lastTimePoint;

    private long lastStartTime;

    private long sessionId;

    /**
     * MD5: userId+productId+liveId+videoId+创建时间
     */
    private String requestId;

    /**
     * 观看的实际时间记录
     */
    private List<DurationBean> durations;

    /**
     * Leaves id null, lastTimePoint at 0 and durations null, so callers must set the position and
     * spans before reading them.
     */
    public DurationRecord(String userId, int productId, String orderNo, int lessonId, int liveId, int videoDuration,
                          int videoId, int videoFrom, long sessionId, long lastStartTime) {
        super();
        this.userId = userId;
        this.productId = productId;
        this.orderNo = orderNo;
        this.lessonId = lessonId;
        this.liveId = liveId;
        this.videoDuration = videoDuration;
        this.videoId = videoId;
        this.videoFrom = videoFrom;
        this.sessionId = sessionId;
        this.lastStartTime = lastStartTime;
        // Because userId is a String, the whole sum is string concatenation with no separators:
        // "u1", 5, 7, 9 and 1000 give "u15791000" before hashing, and a null userId contributes
        // "null". The current time makes two records built for the same video get different
        // request ids.
        this.requestId = MD5Util.encode(userId + productId + liveId + videoId + System.currentTimeMillis());
    }

    /**
     * Takes requestId as given instead of hashing a new one, and stores the durations list
     * reference it receives.
     */
    public DurationRecord(Long id, String userId, int productId, String orderNo, int lessonId, int liveId,
            int videoDuration, int videoId, int videoFrom, long lastTimePoint, long lastStartTime, long sessionId,
            String requestId, List<DurationBean> durations) {
        this.id = id;
        this.userId = userId;
        this.productId = productId;
        this.orderNo = orderNo;
        this.lessonId = lessonId;
        this.liveId = liveId;
        this.videoDuration = videoDuration;
        this.videoId = videoId;
        this.videoFrom = videoFrom;
        this.lastTimePoint = lastTimePoint;
        this.lastStartTime = lastStartTime;
        this.sessionId = sessionId;
        this.requestId = requestId;
        this.durations = durations;
    }

    public DurationRecord() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getLessonId() {
        return lessonId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getVideoFrom() {
        return videoFrom;
    }

    public void setVideoFrom(int videoFrom) {
        this.videoFrom = videoFrom;
    }

    public long getLastTimePoint() {
        return lastTimePoint;
    }

    public void setLastTimePoint(long lastTimePoint) {
        this.lastTimePoint = lastTimePoint;
    }

    /**
     * Null for records built by the first or no-arg constructor until setDurations is called.
     */
    public List<DurationBean> getDurations() {
        return durations;
    }

    public void setDurations(List<DurationBean> durations) {
        this.durations = durations;
    }

    /**
     * Prints only the session, start time and spans, so the manager's debug logs show no user or
     * video ids.
     */
    @Override
    public String toString() {
        return "DurationRecord{" +
                "sessionId=" + sessionId +
                ", lastStartTime=" + lastStartTime +
                ", durations=" + durations +
                '}';
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public long getLastStartTime() {
        return lastStartTime;
    }

    public void setLastStartTime(long lastStartTime) {
        this.lastStartTime = lastStartTime;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
