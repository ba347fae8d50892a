package cn.galsalor.classinsdk.classroom.network

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

/**
 *这个类用于提供一个默认的 Client
 */
object HttpClientHolder {
    /**
     * Built once on first access and then shared. Interceptors run in the order added: user agent,
     * then common params. The network logger sees the final body.
     */
    val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(UserAgentInterceptor())
                .addInterceptor(CommonParamsInterceptor())
                .hostnameVerifier(DefaultHostnameVerifier)
                .addNetworkInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                .build()
    }

    fun getOkHttpClient2(): OkHttpClient = okHttpClient

}
