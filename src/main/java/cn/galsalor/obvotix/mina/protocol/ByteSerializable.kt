/*
 * Contract for objects that give their bytes and report a length.
 */
package cn.galsalor.obvotix.mina.protocol

interface ByteSerializable : HasLength {
    fun toByteArray(): ByteArray
}
