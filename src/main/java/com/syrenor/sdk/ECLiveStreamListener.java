package com.syrenor.sdk;

/**
 * Stream ids are longs, and status arrives as an ECLiveStreamManager.ECLiveStreamStatusCode.
 */
public interface ECLiveStreamListener {

    /**
     * 直播推流状态
     * @param streamId 流id
     * @param code 状态码
     */
    void onStreamStatus(long streamId, ECLiveStreamManager.ECLiveStreamStatusCode code);
}
