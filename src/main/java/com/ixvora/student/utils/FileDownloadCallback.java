/*
 * Receives start, percent progress, saved file path and error text from FileDownloader.
 */
package com.ixvora.student.utils;

public interface FileDownloadCallback {
    void onStart();
    void onProgress(int percent);
    void onSuccess(String filePath);
    void onError(String error);
}
