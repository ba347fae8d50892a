/*
 * Runs one resumable HTTP download on a worker thread, writing into a temp file and renaming it to
 * its final path once the expected byte count has arrived. The task's state lives in
 * DownLoadManager.taskStateMap under a hash of product, lesson and part, so other code can pause
 * it by changing that entry, and the copy loop checks it after each read. Before each attempt the
 * progress and size are reloaded from DownLoadDao, and they are written back after each chunk, so
 * a later attempt resumes with a Range request from the saved offset. Completion, reported errors
 * and network pauses also take the task off the queue.
 */
package com.ixleria.downLoad.task;

import android.content.Context;
import android.util.Log;

import com.ixleria.downLoad.DownLoadListener;
import com.ixleria.downLoad.DownLoadManager;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.K12DownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.ixleria.downLoad.PauseState;
import com.ixleria.downLoad.db.DownLoadDao;
import com.ixleria.downLoad.util.DownLoadFileHelper;
import com.ixleria.downLoad.util.DownLoadUtils;
import com.ixleria.downLoad.util.HttpClientProvider;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;

import net.ixleria.lib.net.NetworkManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http2.StreamResetException;

public class DownLoadTask2 implements DownLoadRunnable {
    /**
     * Mode "rwd" makes each write of file content reach the storage device before write returns.
     */
    private static String accessMode = "rwd";

    protected Context context;
    protected K12DownLoadInfo taskInfo;
    protected IxleriaDownLoadProductType productType;
    protected DownLoadListener listener;
    protected DownLoadTask.Listener queue;
    /**
     * Bytes that make up one percent of totalBytes; a progress callback fires each time this many
     * new bytes have been written.
     */
    private double bytesPerPercent;
    /**
     * Resume offset and expected size, both overwritten from the database at the start of every
     * attempt, so the database carries progress between attempts.
     */
    private long downloadedBytes;
    private long totalBytes;
    protected RandomAccessFile outputFile;
    protected OkHttpClient downloadClient;
    protected OkHttpClient networkClient;
    /**
     * Holds the user id, used as the first key of the cache path lookup.
     */
    protected String taskId;
    /**
     * Calls listener.onWaiting on the constructing thread. WAIT is set only on taskInfo; the shared
     * state map is untouched until run().
     */
    public DownLoadTask2(K12DownLoadInfo task, DownLoadListener listener,
                         DownLoadTask.Listener queue, Context context) {
        this.taskInfo = task;
        this.listener = listener;
        this.queue = queue;
        productType = task.getProductType();
        this.context=context;
        // The task keeps the shared client that exists at construction, so a later initWithHeaders
        // call does not change this task's requests.
        downloadClient = HttpClientProvider.getClient();
        networkClient = NetworkManager.getInstance(context).getOkHttpClient();
        taskId = taskInfo.getUserId();
        task.setDownloadState(DownLoadTaskState.WAIT.value);
        listener.onWaiting(task, context);
    }

    @Override
    public void run() {
        // In debug mode the task is paused at once and never downloads.
        if(DownLoadManager.debugMode){
            pause();
            return;
        }
        // A task paused while it waited in the queue leaves without touching the network.
        if (getState() == DownLoadTaskState.PAUSED) {
            queue.onTaskRemoved(taskInfo);
            return;
        }

        // STARTED must be set before any reportError call, because reportError ignores tasks in
        // any other state.
        setState(DownLoadTaskState.STARTED);
        persistState();
        listener.onStarted(taskInfo,context);

        if (!DownLoadUtils.hasEnoughSpace(taskInfo.getDownLoadPath())) {
            reportError(new IxleriaDownloadException(100103,"下载失败--存储空间不足--"));
            return ;
        }
        // The stored path only has to be present; a missing or empty value ends the task with
        // error 100102.
        String cachePath = DownLoadDao.getInstance(context).queryDownloadPath(taskId, taskInfo.getProductId(), taskInfo.getLessonId(), taskInfo.getLivePartIndex());
        if ( cachePath == null || "".equals(cachePath)) {
            reportError(new IxleriaDownloadException(100102,"下载失败--缓存路径错误--"));
            return ;
        }
        // retries starts at -1 so the first attempt passes 0; counts 0 to 5 may ask for a retry,
        // so at most seven attempts run, e.g. constant timeouts give six 2-second waits before the
        // seventh failure is handled.
        int retries = -1;
        do {
            ++retries;
        } while(downloadWithRetry(retries) == -2);
    }
    private String toHashKey(String tag) {
        if (tag == null) {
            throw new NullPointerException("Tag can't be null!");
        } else {
            // The key is the decimal text of the tag's String hash code, so equal tags always give
            // equal keys.
            return String.valueOf(tag.hashCode());
        }
    }
    protected String buildKey(K12DownLoadInfo task) {
        if (task == null) {
            Log.i("key---get", "");
            return "";
        } else {
            // E.g. product 12, lesson 7, part 0 gives the tag "12_7_0", whose hash becomes the
            // taskStateMap key.
            String k = task.getProductId()+"_"+task.getLessonId()+"_"+ task.getLivePartIndex();
            return this.toHashKey(k);
        }
    }
    /**
     * 返回-2表示网络异常需要重试，其他值表示本次下载结束
     *
     * @param retryCount 已重试次数
     */
    private int downloadWithRetry(int retryCount) {
        // A file already at the final path counts as finished, and no request is made.
        if (fileExists(getTargetPath())) {
            this.finishTask();
            return 0;
        }
        this.restoreProgress();
        String saveTempPath = DownLoadFileHelper.getTempFilePath(taskInfo);

        BufferedInputStream bis = null;
        InputStream is = null;
        try {
            this.outputFile = new RandomAccessFile(saveTempPath, accessMode);
            long fileLength = this.outputFile.length();
            // A temp file whose length equals the stored total already holds every byte, e.g. when
            // an earlier rename did not happen, so it is moved without a request.
            if (fileLength != 0L && this.totalBytes == fileLength) {
                this.downloadedBytes = fileLength;
                this.totalBytes = fileLength;
                this.moveTempAndFinish(saveTempPath);
                return 0;
            }

            // The Range header asks for bytes from the saved offset, and the seek puts writes at
            // that same offset, so a resumed download appends after the stored bytes.
            Request request = (new Request.Builder()).url(taskInfo.getDownloadUrl()).header("RANGE", "bytes=" + this.downloadedBytes + "-").build();
            this.outputFile.seek(this.downloadedBytes);
            Response response = this.downloadClient.newCall(request).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful()) {
                // The value of response.code() is appended to the digits 111 and parsed as an
                // Integer, e.g. 404 gives 111404.
                this.reportError(new IxleriaDownloadException(Integer.valueOf("111" + response.code()), "服务器响应失败-----Code:" + response.code()));
                return 0;
            }

            // When no total is stored, the body length is tried first, then the size already on
            // taskInfo; the chosen value is saved so later attempts skip this step.
            if (this.totalBytes <= 0L) {
                this.totalBytes = body.contentLength();
                if (this.totalBytes <= 0L) {
                    this.totalBytes = taskInfo.getTotalSize();
                }

                taskInfo.setTotalSize(this.totalBytes);
                DownLoadDao.getInstance(context).updateTotalSize(taskInfo);
            }

            // Integer division, e.g. 250,000,000 bytes gives 2,500,000 bytes per step; a total
            // under 100 bytes gives 0, so every chunk triggers a callback.
            this.bytesPerPercent = this.totalBytes / 100L;
            is = body.byteStream();
            bis = new BufferedInputStream(is);
            byte[] buffer = new byte[5120 * 1024];
            long startTime = System.currentTimeMillis();
            int increase = 0;

            int readCount;
            // The loop also stops once the shared state leaves STARTED, so a pause or cancel from
            // another thread takes effect after the current chunk.
            while((readCount = bis.read(buffer)) > 0 && this.getState() == DownLoadTaskState.STARTED) {
                this.outputFile.write(buffer, 0, readCount);
                this.downloadedBytes += (long)readCount;
                increase += readCount;
                this.taskInfo.setDownloadedSize(this.downloadedBytes);
                DownLoadDao.getInstance(context).updateDownloadedSize(this.taskInfo);
                if ((double) increase >= this.bytesPerPercent) {
                    long endTime = System.currentTimeMillis();
                    // Bytes per second over the interval, e.g. 2,500,000 bytes in 500 ms gives
                    // 5,000,000, shown as "4.8M/s".
                    float speed = (float) increase / ((float) (endTime - startTime) / 1000.0F);
                    this.taskInfo.setSpeed(DownLoadUtils.formatSpeed(speed));
                    increase = 0;
                    startTime = System.currentTimeMillis();
                    this.listener.onProgress(this.taskInfo, this.context);
                }
            }
            this.listener.onProgress(this.taskInfo, this.context);
            // Only a byte count equal to the total finishes the task; a paused or cut-short
            // download returns 0 and keeps its temp file for the next resume.
            if (this.totalBytes != 0L && this.downloadedBytes == this.totalBytes) {
                this.moveTempAndFinish(saveTempPath);
            }
            return 0;
        } catch (Exception e) {
            // Network errors get another attempt after a 2-second wait while retryCount is at most
            // 5; other errors, and network errors after that, go on below.
            if(e instanceof SocketTimeoutException||e instanceof ConnectException||
                    e instanceof UnknownHostException||e instanceof SocketException
                    ||e instanceof ProtocolException||e instanceof StreamResetException){
                Log.i("DownLoading", e.toString() + "  " + Arrays.toString(DownLoadUtils.getNetworkType(this.context)));
                if (retryCount <= 5) {
                    try {
                        Thread.sleep(2000L);
                    } catch (InterruptedException interruptedException) {
                        interruptedException.printStackTrace();
                    }
                    return -2;
                }

            }
            IxleriaDownloadException ex = DownLoadUtils.toDownloadException("下载失败--", e);
            // With a Wi-Fi or mobile connection the failure is reported; with none the task is
            // paused, marked as a network pause in the database and taken off the queue.
            if(DownLoadUtils.isNetworkAvailable(this.context)){
                Log.i("Ex---", e.toString());
                this.reportError(ex);
            }else{
                Log.i("Ex--1-", e.toString() + "  " + Arrays.toString(DownLoadUtils.getNetworkType(this.context)));
                this.pause();
                this.pauseForNetwork();
                this.queue.onTaskRemoved(this.taskInfo);
            }

            return 0;
        } finally {
            // The finally block runs on every return, including -2, so each attempt opens and
            // closes its own streams and file.
            if (bis != null) {
                this.closeQuietly(bis);
            }

            if (is != null) {
                this.closeQuietly(is);
            }

            if (this.outputFile != null) {
                this.closeQuietly(this.outputFile);
            }

        }
    }

    /**
     * 从数据库读取progress数据
     */
    private void restoreProgress() {
        K12DownLoadInfo bean = DownLoadDao.getInstance(context).queryPart(taskInfo.getUserId(), taskInfo.getProductId(), taskInfo.getLessonId(), taskInfo.getLivePartIndex());
        // The stored row, not the current fields, supplies the resume offset and total.
        this.downloadedBytes = bean.getDownloadedSize();
        this.totalBytes = bean.getTotalSize();
    }

    private void moveTempAndFinish(String saveTempPath) {
        String finalPath = this.getTargetPath();
        if (new File(saveTempPath).renameTo(new File(finalPath))) {
            this.taskInfo.setDownLoadPath(finalPath);
            this.finishTask();
        } else {
            this.reportError(DownLoadUtils.toDownloadException("下载失败--", new IOException("temp file could not be moved to " + finalPath)));
        }
    }

    private void finishTask() {
        // State goes to the map and database before the listener hears of completion, and queue
        // removal comes last.
        this.setState(DownLoadTaskState.COMPLETE);
        this.persistState();
        this.listener.onComplete(this.taskInfo, this.context);
        this.taskInfo.setDownloadState(this.getState().value);
        this.queue.onTaskRemoved(this.taskInfo);
    }

    private String getTargetPath() {
        String dir = DownLoadFileHelper.getDirectory(taskInfo);
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        // The file name is appended directly, so the directory text must end with a separator for
        // the file to land inside it.
        return dir + DownLoadFileHelper.getFileName(taskInfo);
    }

    /**
     * 验证文件是否已下载好
     */
    private boolean fileExists(String path) {
        File file = new File(path);
        return file.exists()?true:false;
    }


    /**
     * 从内存获取状态
     */
    @Override
    public DownLoadTaskState getState() {
        String key = buildKey(taskInfo);
        // A task with no entry in the map reads as WAIT.
        return DownLoadManager.taskStateMap.get(key) == null ? DownLoadTaskState.WAIT : DownLoadManager.taskStateMap.get(key);
    }

    /**
     * 暂停下载，并触发暂停动作!
     */
    @Override
    public void pause() {
        // Unlike cancel, this also records PAUSED on taskInfo and in the database.
        this.setState(DownLoadTaskState.PAUSED);
        taskInfo.setDownloadState(DownLoadTaskState.PAUSED.value);
        this.persistState();
        this.listener.onPaused(taskInfo, this.context);
    }

    /**
     * 由于网络原因暂停，需保存状态和暂停原因，并于数据库存储
     */
    public void pauseForNetwork(){
        DownLoadDao.getInstance(context).updateInfoState(taskInfo, DownLoadTaskState.PAUSED, PauseState.NET_PAUSE);
    }
    /**
     * 不触发暂停动作
     */
    @Override
    public void cancel() {
        // Only the shared map and the listener change; the database keeps its previous state.
        this.setState(DownLoadTaskState.PAUSED);
        this.listener.onPaused(taskInfo, this.context);
    }

    /**
     * 报告错误，改变状态，触发错误源，存入数据库，移除队列
     */
    public void reportError(IxleriaDownloadException error) {
        // Once a task is paused, cancelled or already in ERROR, later errors are dropped, so the
        // listener hears only the first.
        if (this.getState() != DownLoadTaskState.STARTED) {
            return;
        }

        this.setState(DownLoadTaskState.ERROR);
        this.persistState();
        this.listener.onError(taskInfo, error, this.context);
        this.queue.onTaskRemoved(taskInfo);
    }

    protected synchronized void persistState() {
        // The state is read back from the shared map, so callers must call setState first.
        DownLoadTaskState state = this.getState();
        taskInfo.setDownloadState(state.value);
        DownLoadDao.getInstance(context).updateState(taskInfo.getUserId(), taskInfo.getProductId(), taskInfo.getLessonId(), taskInfo.getLivePartIndex(), state);
    }

    protected void setState(DownLoadTaskState state) {
        String key = this.buildKey(taskInfo);
        DownLoadManager.taskStateMap.put(key, state);
    }

    protected void closeQuietly(Closeable closeable) {
        try {
            // IOException from close is printed and swallowed, so the later closes in a finally
            // block still run.
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
