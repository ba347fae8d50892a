/*
 * Downloads a file over HTTP through a Retrofit service and streams the body to a local path,
 * reporting through FileDownloadCallback. downloadFile enqueues the request, and Retrofit delivers
 * the response or failure on a new single-thread executor, so saveResponse and writeStreamToFile
 * run off the caller's thread. The writer calls onStart, then onProgress after each chunk, then
 * onSuccess or onError, and it closes both streams in every case. buildAttachmentPath derives a
 * per-user, per-resource cache path that callers can pass as the destination.
 */
package com.ixvora.student.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ixvora.student.api.DownloadApi;
import com.ixvora.student.model.FilePreviewBean;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 文件下载工具类
 */
public class FileDownloader {
    /**
     * Chunk size for each read and write; progress is reported once per chunk.
     */
    private static int bufferSize = 8192;

    public static String buildAttachmentPath(Context mContext, String fileUrl, FilePreviewBean filePreviewBean) {
        // For a/b/notes.pdf the name is notes.pdf; a URL without a slash is used whole.
        int index = fileUrl.lastIndexOf('/');
        String fileName = index == -1 ? fileUrl : fileUrl.substring(index + 1);
        return StorageUtils.getCacheDirPath(mContext)
                + File.separator + "attachment" + File.separator
                + AppPrefs.getUserId() + "_" + filePreviewBean.productId + "_" + filePreviewBean.liveLessonResourceId + "_" + fileName;
    }

    public static void downloadFile(String filePath, final String destFilePath, final FileDownloadCallback callback) {
        // A new Retrofit instance and a new single-thread callback executor are built on every
        // call.
        final DownloadApi downloadService = new Retrofit.Builder()
                .baseUrl("https://files.example")
                .callbackExecutor(Executors.newSingleThreadExecutor())
                .build().create(DownloadApi.class);

        downloadService.downloadFile(filePath).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // Retrofit calls onResponse for any HTTP status, so the status is not checked
                // here; saveResponse relies on its body check.
                saveResponse(destFilePath, response, callback);
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                callback.onError(t.toString());
            }
        });
    }

    private static void saveResponse(String filePath, Response<ResponseBody> response, FileDownloadCallback callback) {
        // 非 2xx 响应没有 body
        if (response.body() == null) {
            callback.onError("response body is null");
            return;
        }
        InputStream inputStream = response.body().byteStream();
        File file = new File(filePath);
        long contentLength = response.body().contentLength();
        writeStreamToFile(file, inputStream, contentLength, callback);
    }

    private static void writeStreamToFile(File file, InputStream inputStream, long totalLength, FileDownloadCallback callback) {
        callback.onStart();

        if (!file.exists()) {
            // mkdir creates only the immediate parent, so a missing grandparent directory is not
            // created.
            if (!file.getParentFile().exists())
                file.getParentFile().mkdir();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                callback.onError("createNewFile IOException");
            }
        }
        int len;
        long total = 0;
        final byte[] buf = new byte[bufferSize];
        OutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(file));

            while ((len = inputStream.read(buf, 0, buf.length)) != -1) {
                os.write(buf, 0, len);
                total += len;
                // Percent is computed from the running total: 8192 of 32768 bytes gives 25.
                callback.onProgress((int) (total * 100 / totalLength));
            }

            callback.onSuccess(file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            callback.onError(e.toString());
        } finally {
            // Both streams are closed whether the copy succeeded or failed; closing the
            // BufferedOutputStream also flushes its buffered bytes to the file.
            try {
                inputStream.close();
            } catch (final IOException e) {
                e.printStackTrace();
            }
            if (os != null) {
                try {
                    os.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
