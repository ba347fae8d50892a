/*
 * Adds source=4 and the SDK version to every form or multipart request body. It does this by
 * rebuilding the body with the old fields first and the two new fields appended. Requests with any
 * other body, or with no body, pass through unchanged. HttpClientHolder adds this interceptor
 * after UserAgentInterceptor.
 */
package cn.galsalor.classinsdk.classroom.network

import cn.galsalor.logic.LogicHub
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException

/**
 * 添加版本号以及源
 */
class CommonParamsInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        //注入固定参数  source：4
        val version = LogicHub.sdkInfo.version
        var request = chain.request()
        if (request.body() is FormBody) {
            val newFormBodyBuilder = FormBody.Builder()
            val oldFormBody = request.body() as FormBody
            for (i in 0 until oldFormBody.size()) {
                // Encoded names and values are copied as they are, so they are not encoded a
                // second time.
                newFormBodyBuilder.addEncoded(oldFormBody.encodedName(i), oldFormBody.encodedValue(i))
            }
            val newBody = newFormBodyBuilder.addEncoded("source", "4")
                    .addEncoded("version", version).build()

            // The rebuilt request always uses POST, whatever its original method was.
            request = request.newBuilder().post(newBody).build()
        } else if (request.body() is MultipartBody) {
            val bodyBuilder = MultipartBody.Builder()
            val oldMultipartBody = request.body() as MultipartBody
            for (i in 0 until oldMultipartBody.size()) {
                bodyBuilder.addPart(oldMultipartBody.part(i))
            }
            // A new builder does not copy the old body's type or boundary, and it defaults to
            // multipart/mixed, so setType sets form-data explicitly.
            val newBody = bodyBuilder
                    .addFormDataPart("source", null, RequestBody.create(MediaType.parse("text/plain"), "4"))
                    .addFormDataPart("version", null, RequestBody.create(MediaType.parse("text/plain"), version))
                    .setType(MediaType.parse("multipart/form-data")!!).build()
            request = request.newBuilder().post(newBody).build()
        }

        return chain.proceed(request)
    }
}
