/*
 * Holds one process-wide set of protocol settings: the frame flag bytes inside a mutable
 * configuration, and a private key byte array, both reassignable at runtime.
 */
package app.obvotix

internal object ProtocolSettings {
    internal data class ProtocolFlag(
        val headFlag0: Byte,
        val headFlag1: Byte,
        val footFlag: Byte
    )

    internal data class Configuration(
        var protocolFlag: ProtocolFlag
    )

    val config = Configuration(protocolFlag = ProtocolFlag(
        headFlag0 = 0x1A,
        headFlag1 = 0x03,
        footFlag = 0x0E)
    )
    var privateKey:ByteArray = byteArrayOf()
}
