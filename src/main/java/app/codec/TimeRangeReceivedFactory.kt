/*
 * The shared instance returns a new TimeRangeReceived on each call, and ProtocolRegistrar
 * registers it under two codes.
 */
package app.codec

import app.protocol.message.TimeRangeReceived
import kotlin.jvm.functions.Function0

internal class TimeRangeReceivedFactory : Function0<TimeRangeReceived> {
    override fun invoke(): TimeRangeReceived = TimeRangeReceived()
    companion object { val instance = TimeRangeReceivedFactory() }
}
