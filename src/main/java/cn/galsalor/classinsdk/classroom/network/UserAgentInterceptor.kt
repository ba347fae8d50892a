package cn.galsalor.classinsdk.classroom.network

import cn.galsalor.classinsdk.classroom.util.ClientConstants
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class UserAgentInterceptor() : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // header() replaces any User-Agent already on the request, so every request leaves with
        // ClientConstants.USER_AGENT.
        val requestWithUserAgent = chain.request().newBuilder()
                .header("User-Agent", ClientConstants.USER_AGENT)
                .build()
        return chain.proceed(requestWithUserAgent)
    }
}
