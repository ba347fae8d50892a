/*
 * Retrofit interface that fetches a file from any full URL, streaming the body instead of
 * buffering it in memory.
 */
package com.ixvora.student.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadApi {
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);
}
