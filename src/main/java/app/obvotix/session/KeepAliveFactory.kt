/*
 * Supplies the heartbeat for the keepalive filter set up in ObvoTixManager. getRequest returns raw
 * header bytes, which MessageEncoder writes as a ByteArray plus the foot flag. Since isRequest and
 * isResponse return false, no incoming message counts as a keepalive request or reply, and
 * getResponse answers nothing.
 */
package app.obvotix.session

import app.obvotix.SequenceGenerator
import cn.galsalor.classin.logger.Logging
import cn.galsalor.obvotix.mina.protocol.Header
import org.apache.mina.core.session.IoSession
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory

public class KeepAliveFactory : KeepAliveMessageFactory {

    private val logger = Logging.DuckLogger(KeepAliveFactory::class.java)

    private val heartbeatMessage = Header.FACTORY.create(17039363, 0).apply {
        socketType = 0xff.toByte()
    }

    override fun getRequest(session: IoSession?): Any? {
        Logging.info(logger) { "Will send keep alive request." }
        // One header object is reused, so every call overwrites sourceId with the next sequence
        // number before serializing.
        heartbeatMessage.sourceId = SequenceGenerator.nextId();
        return heartbeatMessage.toBytes()
    }

    override fun getResponse(
        session: IoSession?,
        request: Any?
    ): Any? {
        return null
    }

    override fun isRequest(
        session: IoSession?,
        message: Any?
    ): Boolean {
        return false
    }

    override fun isResponse(
        session: IoSession?,
        response: Any?
    ): Boolean {
        return false
    }
}
