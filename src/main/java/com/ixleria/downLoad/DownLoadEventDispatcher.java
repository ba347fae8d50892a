/*
 * Forwards each download-engine event to the matching notify method on the DownLoadManager2
 * singleton, which it reaches through the supplied context. It adds no logic of its own.
 */
package com.ixleria.downLoad;

import android.content.Context;

/**
 * 根据下载的各种回调状态，通知下载引擎各种动作的回调处理
 */
public class DownLoadEventDispatcher implements DownLoadListener {
    @Override
    public void onWaiting(K12DownLoadInfo taskInfo, Context context) {
        DownLoadManager2.getInstance(context).notifyWaiting(taskInfo);
    }

    @Override
    public void onError(K12DownLoadInfo taskInfo, IxleriaDownloadException e, Context context) {
        DownLoadManager2.getInstance(context).notifyError(taskInfo,e);
    }

    @Override
    public void onStarted(K12DownLoadInfo taskInfo, Context context) {
        DownLoadManager2.getInstance(context).notifyStarted(taskInfo);
    }

    @Override
    public void onProgress(K12DownLoadInfo taskInfo, Context context) {
        // Progress events are reported as speed changes; there is no separate progress
        // notification.
        DownLoadManager2.getInstance(context).notifySpeedChanged(taskInfo);
    }

    @Override
    public void onPaused(K12DownLoadInfo taskInfo, Context context) {
        DownLoadManager2.getInstance(context).notifyPaused(taskInfo);
    }

    @Override
    public void onComplete(K12DownLoadInfo taskInfo, Context context) {
        DownLoadManager2.getInstance(context).notifyFinished(taskInfo);
    }
}
