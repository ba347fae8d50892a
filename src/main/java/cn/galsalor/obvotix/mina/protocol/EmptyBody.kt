/*
 * Shared content-free body; writing it leaves the buffer untouched.
 */
package cn.galsalor.obvotix.mina.protocol

import java.nio.ByteBuffer

object EmptyBody : MessageBody() {
    override fun writeTo(buffer: ByteBuffer) {}
}
