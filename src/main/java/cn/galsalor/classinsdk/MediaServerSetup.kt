package cn.galsalor.classinsdk

import app.codec.ByteUtils
import cn.galsalor.logic.LogicHub
import cn.galsalor.protocol.model.MediaServerInfo

internal object MediaServerSetup : (MediaServerInfo) -> Unit {
    /**
     * Only the first client port is used, and an empty port list throws.
     */
    fun configureMediaServer(mediaInfo: MediaServerInfo) {
        CdnSpeedMonitor.serverIp = mediaInfo.serverIP
        val ipLength = ByteUtils.ipFromInt(mediaInfo.serverIP)
        CdnSpeedMonitor.cdnName = ipLength
        CdnSpeedMonitor.cdnDelay = mediaInfo.clientPortList[0].toInt()
        // The same values are stored and then used for both set and connect.
        LogicHub.core.connectMediaUdpEngine(ipLength, mediaInfo.clientPortList[0].toInt())
        LogicHub.core.connectMediaTcpEngine(ipLength, mediaInfo.clientPortList[0].toInt())
    }

    override fun invoke(mediaInfo: MediaServerInfo) {
        configureMediaServer(mediaInfo)
    }
}
