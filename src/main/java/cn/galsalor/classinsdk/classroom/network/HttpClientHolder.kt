package cn.galsalor.classinsdk.classroom.network

import android.content.pm.ApplicationInfo
import cn.galsalor.classinsdk.SdkConfig
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

/**
 *这个类用于提供一个默认的 Client
 */
object HttpClientHolder {
    /**
     * Built once on first access and then shared. Interceptors run in the order added: user agent,
     * then common params. The network logger sees the final body, and logs it only in debuggable
     * builds, as it writes to the system log.
     */
    val okHttpClient: OkHttpClient by lazy {
        val debuggable = ((SdkConfig.context?.applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(UserAgentInterceptor())
                .addInterceptor(CommonParamsInterceptor())
                .hostnameVerifier(DefaultHostnameVerifier)
                .addNetworkInterceptor(HttpLoggingInterceptor().setLevel(
                        if (debuggable) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE))
                .build()
    }

    fun getOkHttpClient2(): OkHttpClient = okHttpClient

}
