/*
 * Connects the media engines from a server reply. It stores the raw server IP and converts it with
 * ByteUtils.ipFromInt into the host given to both engines. It takes the first client port, so an
 * empty port list throws.
 */
package cn.galsalor.classinsdk

import app.codec.ByteUtils
import cn.galsalor.logic.LogicHub
import cn.galsalor.protocol.model.MediaServerInfo

internal object MediaServerSetup : (MediaServerInfo) -> Unit {
    fun configureMediaServer(mediaInfo: MediaServerInfo) {
        CdnSpeedMonitor.serverIp = mediaInfo.serverIP
        val ipLength = ByteUtils.ipFromInt(mediaInfo.serverIP)
        CdnSpeedMonitor.cdnName = ipLength
        // Ports travel as unsigned shorts, so 50000 arrives as -15536 and is read back as 50000.
        CdnSpeedMonitor.cdnDelay = mediaInfo.clientPortList[0].toInt() and 0xFFFF
        // The UDP and TCP engines receive the same host and port.
        LogicHub.core.connectMediaUdpEngine(ipLength, CdnSpeedMonitor.cdnDelay)
        LogicHub.core.connectMediaTcpEngine(ipLength, CdnSpeedMonitor.cdnDelay)
    }

    override fun invoke(mediaInfo: MediaServerInfo) {
        configureMediaServer(mediaInfo)
    }
}
