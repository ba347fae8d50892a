/*
 * Lazy log message for a connect inspect packet, built only when invoked.
 */
package cn.galsalor.logic.log

import cn.galsalor.protocol.model.ConnectInspectPacket

internal class ConnectInspectLog(val packet: ConnectInspectPacket) : Function0<String> {
    override fun invoke() = "===> Send Connect Inspect packet $packet"


}
