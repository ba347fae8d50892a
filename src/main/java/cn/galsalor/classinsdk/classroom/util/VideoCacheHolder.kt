/*
 * Keeps one shared video proxy cache server, created by initProxyServer and stopped by release;
 * release leaves the shut-down instance in proxyServer.
 */
package cn.galsalor.classinsdk.classroom.util

import android.content.Context
import com.galsalor.video_cache.HttpProxyCacheServer
import com.galsalor.video_cache.file.SizeLimitedDiskUsage
import java.io.File

object VideoCacheHolder {
    var proxyServer: HttpProxyCacheServer? = null
        private set

    fun initProxyServer(context: Context) {
        proxyServer = createProxyServer(context)
    }

    fun createProxyServer(context: Context): HttpProxyCacheServer {
        // Caches in the app's Document cache directory, falling back to Document under the
        // external cache dir, capped at 1 GiB, which is 1073741824 bytes.
        return HttpProxyCacheServer.Builder(context)
            .cacheDirectory(FileUtils.getCacheDir("Document") ?: File(context.externalCacheDir, "Document"))
            .diskUsage(SizeLimitedDiskUsage(1024L * 1024L * 1024L))
            .maxCacheSize(1024L * 1024L * 1024L)
            .build()
    }

    fun release() {
        proxyServer?.shutdown()
    }
}
