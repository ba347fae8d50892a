/*
 * Timer task that sends a media inspect packet on each run, stamped with the next sequence number
 * and the current time. It clears that sequence's sample slot before sending. At most once every
 * ten seconds it also sends a request over the message engine and resets
 * CdnSpeedMonitor.lastSpeedTime.
 */
package cn.galsalor.classinsdk

import cn.galsalor.logic.LogicHub
import cn.galsalor.protocol.model.ConnectInspectPacket
import java.util.TimerTask

class HeartbeatTask internal constructor(): TimerTask() {
    override fun run() {
        CdnSpeedMonitor.sequence = CdnSpeedMonitor.dataSender.nextId()
        val time = System.currentTimeMillis()
        // Samples are kept in a ring of 11 slots indexed by sequence number.
        CdnSpeedMonitor.packetSamples[CdnSpeedMonitor.sequence % 11][0] = 0
        val inspectPacket = ConnectInspectPacket(CdnSpeedMonitor.sequence, time)
        LogicHub.media.sendInspectPacket(inspectPacket)
        // With lastSpeedTime at 0, the first run sends the request at once.
        if (System.currentTimeMillis() - CdnSpeedMonitor.lastSpeedTime > 10000) {
            LogicHub.core.getMsgEngine().sendRequest(android.R.string.cut)
            CdnSpeedMonitor.lastSpeedTime = System.currentTimeMillis()
        }
    }
}
