/*
 * Cuts the accumulated input stream into MessagePacket objects: a header, an optional body
 * decrypted and parsed by the factory registered for header.serverId, and one trailing byte.
 * CumulativeProtocolDecoder calls doDecode again while it returns true and keeps unread bytes for
 * the next read when it returns false, so mark and reset restore the position whenever a frame is
 * incomplete.
 */
package app.obvotix.session

import app.engine.EngineRegistry
import app.obvotix.ProtocolSettings
import cn.galsalor.classin.eosecurity.Security
import cn.galsalor.obvotix.mina.protocol.EmptyBody
import cn.galsalor.obvotix.mina.protocol.Header
import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.obvotix.mina.protocol.MessagePacket
import java.nio.ByteBuffer
import org.apache.mina.core.buffer.IoBuffer
import org.apache.mina.core.session.IoSession
import org.apache.mina.filter.codec.CumulativeProtocolDecoder
import org.apache.mina.filter.codec.ProtocolDecoderOutput

public class MessageDecoder : CumulativeProtocolDecoder() {

    override fun doDecode(
        session: IoSession,
        input: IoBuffer,
        output: ProtocolDecoderOutput
    ): Boolean {
        if (input.remaining() < 40) {
            return false
        }

        input.mark()
        /// 不处理header粘包，并移位置的情况
        if (input.remaining() < 41) {
            input.reset()
            return false
        }

        val header = Header.FACTORY.createDefault();
        header.decode(input)

        /// when have body
        var body: MessageBody = EmptyBody;
        if (header.bodyLength > 0) {
            // An incomplete body rewinds to the mark, so the header is decoded again once more
            // bytes arrive.
            if (input.remaining() <= header.bodyLength) {
                input.reset()
                return false
            }

            val buff = ByteArray(header.bodyLength)
            input.get(buff)

            // socketType 0xff selects private-key decryption, matching MessageEncoder; any other
            // value goes to DecryptByPubKey as a short.
            if (header.socketType == 0xff.toByte()) {
                Security.getInstance()
                    .Decrypt(buff, header.bodyLength, ProtocolSettings.privateKey, 2)
            } else {
                Security.getInstance()
                    .DecryptByPubKey(
                        buff,
                        header.bodyLength,
                        header.socketType.toShort(),
                        2
                    )
            }

            ///create a body
            val factory = EngineRegistry.getFactory(header.serverId);
            // With no factory registered for serverId, the body bytes are still consumed and the
            // packet keeps EmptyBody.
            if (factory != null) {
                body = factory();
                body.writeTo(ByteBuffer.wrap(buff))
            }
        }

        /// trailing filter byte
        input.get()

        output.write(MessagePacket(header, body))

        // Returning true only when bytes remain asks the base class for another pass over the next
        // frame.
        if (input.remaining() > 0) {
            input.mark()
            return true
        } else {
            return false
        }
    }
}
