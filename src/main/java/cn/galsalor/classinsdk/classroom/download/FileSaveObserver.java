/*
 * Receives the ResponseBody from FileDownloader, writes it whole to path and reports the outcome
 * to the ProgressListener. The failed flag stops onComplete from announcing a file that a write
 * error has already deleted.
 */
package cn.galsalor.classinsdk.classroom.download;

import cn.galsalor.classinsdk.classroom.util.FileUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

// 二进制文件保存
class FileSaveObserver implements Observer {
    final FileDownloader downloader;
    /**
     * Shared with FileDownloader.download, which returns slot 0 as the cancel handle.
     */
    final Disposable[] disposables;
    final String path;
    final ProgressListener listener;
    private boolean failed;

    FileSaveObserver(FileDownloader downloader, Disposable[] disposables,
                            String path, ProgressListener listener) {
        this.downloader = downloader;
        this.disposables = disposables;
        this.path = path;
        this.listener = listener;
    }

    /**
     * body.bytes() reads the whole body into memory, and that read is what drives ProgressSource's
     * progress callbacks. On IOException the partial file is removed and the listener's onError is
     * called here.
     */
    public void writeBody(ResponseBody body){
        byte[] buff;
        try {
            buff = body.bytes();
            FileUtils.writeBytes(path, buff);
        } catch (IOException e) {
            e.printStackTrace();
            failed = true;
            new File(path).delete();
            listener.onError(e);
        }
    }
    @Override
    public void onSubscribe(Disposable d) {
        disposables[0] = d;
    }

    @Override
    public void onNext(Object value) {
        writeBody((ResponseBody) value);
    }

    /**
     * Stream errors go straight to the listener. onComplete does not follow an error, so
     * onFileReady is not called.
     */
    @Override
    public void onError(Throwable t) {
        listener.onError(t);
    }

    @Override
    public void onComplete() {
        if (failed) {
            return;
        }
        listener.onFileReady(new File(path));
    }
}
