/*
 * Contract for bodies that serialize themselves into a ByteBuffer.
 */
package cn.galsalor.obvotix.mina.protocol

import java.nio.ByteBuffer

interface BufferWritable {
    fun writeTo(buffer: ByteBuffer)
}
