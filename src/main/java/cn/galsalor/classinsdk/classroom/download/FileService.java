/*
 * Retrofit GET calls that take a full URL per call and emit the raw ResponseBody. The @Streaming
 * variant skips buffering the body in memory.
 */
package cn.galsalor.classinsdk.classroom.download;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface FileService {

    @Streaming
    @GET
    Observable<ResponseBody> downloadStreaming(@Url String url);

    @GET
    Observable<ResponseBody> download(@Url String url);

    @GET
    Observable<ResponseBody> getEdbFile(@Url String url);
}
