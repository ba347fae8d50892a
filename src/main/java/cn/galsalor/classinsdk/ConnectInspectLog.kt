/*
 * Builds, when invoked, a log line that embeds the received connect-inspect packet in its string
 * form.
 */
package cn.galsalor.classinsdk

import cn.galsalor.protocol.model.ConnectInspectPacket

internal class ConnectInspectLog(val packet: ConnectInspectPacket) : () -> String {
    override fun invoke(): String {
        return "CQT ===> Received Connect Inspect Packet ${packet}"
    }
}
