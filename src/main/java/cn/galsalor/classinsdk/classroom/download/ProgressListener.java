package cn.galsalor.classinsdk.classroom.download;

import java.io.File;

/**
 * onProgress fires on every read. done is true only at end of stream.
 */
public interface ProgressListener {
    /**
     * @param bytesRead 已经下载字节数
     * @param contentLength 总字节数
     * @param done 是否完成
     */
    void onProgress(long bytesRead, long contentLength, boolean done);

    void onFileReady(File file);

    void onError(Throwable e);
}
