package cn.galsalor.obvotix.mina.protocol

import java.nio.ByteBuffer

/**
 * This body writes itself into the caller's ByteBuffer and also gets the C-string helpers.
 */
abstract class MessageBody : BinaryStrings(), BufferWritable {
    /**
     * Reads the body from a received buffer; a body overrides either this or writeTo, which the
     * decoder calls.
     */
    open fun readFrom(buffer: ByteBuffer) {}

    override fun writeTo(buffer: ByteBuffer) = readFrom(buffer)
}
