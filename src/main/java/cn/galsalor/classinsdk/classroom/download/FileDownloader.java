/*
 * Downloads a file into the pdf cache directory and reports progress, completion or failure
 * through a ProgressListener. If a file named by key plus suffix already exists, download reports
 * it at once through onFileReady. Otherwise it clones the shared OkHttp client with a network
 * interceptor that swaps the response body for a ProgressResponseBody, builds a FileService on the
 * retained Retrofit.Builder, and subscribes a FileSaveObserver on the io scheduler. That observer
 * writes the bytes and fills the one-element array whose handle download returns for cancelling.
 */
package cn.galsalor.classinsdk.classroom.download;

import cn.galsalor.classinsdk.classroom.network.HttpClientHolder;
import cn.galsalor.classinsdk.classroom.util.FileUtils;
import cn.galsalor.classinsdk.common.AppContext;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class FileDownloader {

    private Retrofit.Builder retrofitBuilder;

    public FileDownloader(){
        retrofitBuilder = new Retrofit.Builder()
                .baseUrl(AppContext.getAppKey());
    }

    /**
     * Returns null when the cached file is reused and also when the cache directory is missing; in
     * the second case no listener method is called. Example: key "a1" with suffix ".pdf" resolves
     * to <cache>/a1.pdf.
     */
    public Disposable download(String url, String key, ProgressListener listener, String suffix){
        // 由 onSubscribe 填入订阅句柄
        Disposable[] disposables = {null};
        File parent = FileUtils.getCacheDir("pdf");
        if (parent != null && parent.exists()){
            String result = parent.getAbsolutePath().concat("/".concat(key.concat(suffix)));
            File existence = new File(result);
            if (existence.exists()){
                listener.onFileReady(existence);
                return null;
            }

            OkHttpClient okHttpClient;
            // A new client per call keeps the progress interceptor bound to this listener alone.
            // As a network interceptor, it sees the body as it comes from the network.
            okHttpClient = HttpClientHolder.INSTANCE.getOkHttpClient2().newBuilder()
                    .addNetworkInterceptor(chain -> intercept(listener, chain)).build();

            FileService fileService = retrofitBuilder.client(okHttpClient)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build().create(FileService.class);
            // Both subscribe and observe run on io, so all listener callbacks, progress included,
            // arrive off the main thread. onSubscribe runs during subscribe, so disposables[0] is
            // set before the return below.
            fileService.downloadStreaming(url)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(new FileSaveObserver(this, disposables, result, listener));
        }
        return disposables[0];
    }

    // 包装响应体以回调下载进度
    private static Response intercept(ProgressListener listener, Interceptor.Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        return originalResponse.newBuilder()
                .body(new ProgressResponseBody(originalResponse.body(), listener))
                .build();
    }

}
