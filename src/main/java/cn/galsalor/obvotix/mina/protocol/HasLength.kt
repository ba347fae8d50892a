/*
 * Length contract; BinaryPacket adds its body's length to the header size.
 */
package cn.galsalor.obvotix.mina.protocol

interface HasLength {
    fun length(): Int
}
