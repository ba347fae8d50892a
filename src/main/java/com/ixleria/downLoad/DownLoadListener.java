/*
 * Engine-facing event contract. Every callback carries the task and a Context, which
 * DownLoadEventDispatcher uses to reach the manager singleton.
 */
package com.ixleria.downLoad;

import android.content.Context;

/**
 * 下载监听接口
 */
public interface DownLoadListener {

    void onWaiting(K12DownLoadInfo taskInfo, Context context);

    void onError(K12DownLoadInfo taskInfo, IxleriaDownloadException e, Context context);

    void onStarted(K12DownLoadInfo taskInfo, Context context);

    void onProgress(K12DownLoadInfo taskInfo, Context context);

    void onPaused(K12DownLoadInfo taskInfo, Context context);

    void onComplete(K12DownLoadInfo taskInfo, Context context);
}
