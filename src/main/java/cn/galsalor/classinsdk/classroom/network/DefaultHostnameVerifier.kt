/*
 * Passes each hostname check to the platform's default HttpsURLConnection verifier and returns its
 * verdict unchanged; HttpClientHolder installs it on the shared client.
 */
package cn.galsalor.classinsdk.classroom.network

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

/**
 * 使用系统默认的主机名校验
 */
internal object DefaultHostnameVerifier : HostnameVerifier {
    override fun verify(hostname: String?, session: SSLSession?): Boolean {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
    }
}
