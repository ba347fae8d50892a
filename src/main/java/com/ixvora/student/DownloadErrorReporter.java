/*
 * Download callback that ignores every state change except errors, which it logs under its tag and
 * reports through BuglyInitializer.
 */
package com.ixvora.student;

import com.ixleria.downLoad.DownLoadCallback;
import com.ixleria.downLoad.K12DownLoadInfo;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.ixvora.student.utils.Logger;
import com.ixvora.student.utils.upgrade.BuglyInitializer;

public class DownloadErrorReporter implements DownLoadCallback{
    /**
     * Log tag, used only by onError.
     */
    private String tag = "DownLoading";
    @Override
    public void onWaiting(K12DownLoadInfo info)
    {

    }

    @Override
    public void onComplete(K12DownLoadInfo info)
    {

    }

    @Override
    public void onError(K12DownLoadInfo info, IxleriaDownloadException e)
    {
        Logger.logInfo(tag,"onDownloadError:" + info.toString() + "--" + e.toString());
        // The report message repeats the logged text, and the download exception is kept as the
        // cause so that its stack trace is reported too.
        BuglyInitializer.reportCaughtException(new Exception("onDownloadError:" + info.toString() + "--" + e.toString(),e));
    }

    @Override
    public void onPaused(K12DownLoadInfo info)
    {

    }

    @Override
    public void onResume2(K12DownLoadInfo info)
    {

    }

    @Override
    public void onStarted(K12DownLoadInfo info)
    {

    }

    @Override
    public void onSpeedChanged(K12DownLoadInfo info, String amount)
    {

    }
}
