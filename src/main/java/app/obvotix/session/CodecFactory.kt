/*
 * Supplies MINA's codec filter with one MessageDecoder and one MessageEncoder made per factory,
 * returning those same two instances for every session it is asked about.
 */
package app.obvotix.session

import org.apache.mina.core.session.IoSession
import org.apache.mina.filter.codec.ProtocolCodecFactory
import org.apache.mina.filter.codec.ProtocolDecoder
import org.apache.mina.filter.codec.ProtocolEncoder

class CodecFactory : ProtocolCodecFactory {
    private val decoder: MessageDecoder
    private val encoder: MessageEncoder

    init {
        decoder = MessageDecoder()
        encoder = MessageEncoder()
    }

    override fun getDecoder(session: IoSession?): ProtocolDecoder {
        return decoder
    }

    override fun getEncoder(session: IoSession?): ProtocolEncoder {
        return encoder
    }
}
