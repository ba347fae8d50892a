/*
 * Holds a sequence number and timestamp exactly as they are given.
 */
package cn.galsalor.protocol.model

data class ConnectInspectPacket(
    val sequence: Int,
    val timestamp: Long,
)
