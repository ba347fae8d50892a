/*
 * Supplies a fresh, empty CrDefaultSettingInfoReceived each time this no-argument function is
 * invoked.
 */
package app.codec

import app.protocol.message.CrDefaultSettingInfoReceived

object CrDefaultSettingInfoReceivedFactory : () -> CrDefaultSettingInfoReceived {
    override fun invoke(): CrDefaultSettingInfoReceived = CrDefaultSettingInfoReceived()
}
