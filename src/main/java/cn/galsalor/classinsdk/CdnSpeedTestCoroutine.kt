/*
 * Measures one CDN node's round-trip time and reports it on a channel. run requests the node's
 * siteTest.php with the current time as the echo parameter. It subtracts the echoed value from the
 * time the reply arrives and sends a CdnSpeed result. A non-200 reply or any exception sends -1 as
 * the time instead.
 */
package cn.galsalor.classinsdk

import cn.galsalor.classinsdk.classroom.util.NetUtils
import cn.galsalor.protocol.model.CdnNode
import kotlinx.coroutines.channels.SendChannel
import okhttp3.Request

internal class CdnSpeedTestCoroutine(
    private val node: CdnNode,
    private val task: CdnSpeedTask,
    private val resultChannel: SendChannel<CdnSpeedMonitor.CdnSpeed>,
) {
    suspend fun run() {
        try {
            // The node address is concatenated directly, so it must end with a slash for the path
            // to be well formed.
            val request = Request.Builder().url("${node.address}siteTest.php?echo=${System.currentTimeMillis()}").build()
            // execute is the blocking OkHttp call, so this suspend function holds its thread until
            // a reply or failure.
            val response = task.httpClient.newCall(request).execute()
            if (response.code() == 200) {
                // The server echoes the request time back in the body.
                val time = response.body()!!.string().toLong()
                // For example, echo 1000 and arrival 1045 give 45 ms. A non-numeric body throws
                // and is reported as -1 by the catch.
                val elapsedTime = System.currentTimeMillis() - time
                val address = node.address
                // Every occurrence of 0000 in the name is replaced with the resolved IP, not only
                // the trailing one. If getIp returns null, the name is kept.
                val nodeName = if (node.name.endsWith("0000", ignoreCase = true)) {
                    val ip = NetUtils.getIp(node.address)
                    if (ip != null) {
                        node.name.replace("0000", ip)
                    } else node.name
                } else node.name
                resultChannel.send(CdnSpeedMonitor.CdnSpeed(elapsedTime.toInt(), address, nodeName))
            } else {
                resultChannel.send(CdnSpeedMonitor.CdnSpeed(-1, node.address, node.name))
            }
        } catch (e: Exception) {
            resultChannel.send(CdnSpeedMonitor.CdnSpeed(-1, node.address, node.name))
        }
    }
}
