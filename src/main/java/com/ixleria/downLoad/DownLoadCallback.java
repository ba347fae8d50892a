package com.ixleria.downLoad;

/**
 * 下载监听接口
 */
public interface DownLoadCallback {

    void onWaiting(K12DownLoadInfo taskInfo);

    void onError(K12DownLoadInfo taskInfo, IxleriaDownloadException e);

    /**
     * speed arrives as an already formatted String, the same type as K12DownLoadInfo.speed.
     */
    void onSpeedChanged(K12DownLoadInfo taskInfo, String speed);

    void onStarted(K12DownLoadInfo taskInfo);

    void onResume2(K12DownLoadInfo taskInfo);

    void onPaused(K12DownLoadInfo taskInfo);

    void onComplete(K12DownLoadInfo taskInfo);

    /** A removed task; most listeners have nothing to do for it. */
    default void onRemove(K12DownLoadInfo taskInfo) {
    }
}
