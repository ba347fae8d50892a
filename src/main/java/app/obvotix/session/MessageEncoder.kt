/*
 * Turns outgoing objects into buffers for MINA. A BinaryPacket is written as header bytes, then
 * body bytes run through encryption chosen by header.socketType, then the foot flag. A ByteArray,
 * as produced by KeepAliveFactory, is written unchanged followed by the foot flag. A null message
 * or any other type produces no output.
 */
package app.obvotix.session

import app.obvotix.ProtocolSettings
import cn.galsalor.classin.eosecurity.Security
import cn.galsalor.obvotix.mina.protocol.BinaryPacket
import org.apache.mina.core.buffer.IoBuffer
import org.apache.mina.core.session.IoSession
import org.apache.mina.filter.codec.ProtocolEncoderAdapter
import org.apache.mina.filter.codec.ProtocolEncoderOutput

class MessageEncoder : ProtocolEncoderAdapter() {
    override fun encode(
        session: IoSession?,
        message: Any?,
        output: ProtocolEncoderOutput?
    ) {
        message?.let {
            if (it is BinaryPacket) {
                val buf = IoBuffer.allocate(it.length())
                // Auto-expand lets the buffer grow if the header, body and foot flag together
                // exceed length().
                buf.setAutoExpand(true)
                buf.put(it.header.toBytes())
                val body = it.body
                val bodyBytes = body.toByteArray()
                // 0xff uses the private key, as the decoder does; other values go to
                // EncryptByPubKey as a short.
                if (it.header.socketType == 0xff.toByte()) {
                    Security.getInstance().Encrypt(
                        bodyBytes,
                        body.length(),
                        ProtocolSettings.privateKey,
                        2
                    );
                } else {
                    Security.getInstance().EncryptByPubKey(
                        bodyBytes,
                        body.length(),
                        it.header.socketType.toShort(),
                        2
                    );
                }
                buf.put(bodyBytes)
                buf.put(ProtocolSettings.config.protocolFlag.footFlag)
                // flip sets the limit to the bytes written and the position to 0, so the output
                // reads the whole frame.
                buf.flip()

                if (output != null) {
                    output.write(buf)
                    output.flush()
                }

                buf.free()
                return
            }

            if (it is ByteArray) {
                // The extra byte leaves room for the foot flag after the array.
                val buf = IoBuffer.allocate(it.size + 1)
                buf.setAutoExpand(true)
                buf.put(it)
                buf.put(ProtocolSettings.config.protocolFlag.footFlag)
                buf.flip()
                if (output != null) {
                    output.write(buf)
                    output.flush()
                }

                buf.free()
                return
            }
        }
    }
}
