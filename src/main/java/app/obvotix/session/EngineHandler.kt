/*
 * Receives MINA session events for one ObvoTixManager and turns them into changes on it. Opening
 * stores the session and sets OPENED, closing or an exception clears the session and sets CLOSED
 * or EXCEPT, and each decoded MessagePacket is assigned to receivedMessage. The other callbacks
 * only log. Because state and receivedMessage use observable delegates, these assignments are what
 * reach the manager's handlers.
 */
package app.obvotix.session

import app.obvotix.ObvoTixManager
import cn.galsalor.classin.logger.Logging
import cn.galsalor.obvotix.mina.protocol.ConnectState
import cn.galsalor.obvotix.mina.protocol.MessagePacket
import org.apache.mina.core.service.IoHandlerAdapter
import org.apache.mina.core.session.IdleStatus
import org.apache.mina.core.session.IoSession

public class EngineHandler(private val obvoTixManager: ObvoTixManager) : IoHandlerAdapter() {

    private val logger = Logging.DuckLogger(EngineHandler::class.java)

    @Throws(Exception::class)
    override fun exceptionCaught(
        session: IoSession?,
        cause: Throwable?
    ) {
        super.exceptionCaught(session, cause)

        // Clearing the session first makes sendMessage and isConnected fail before anything reacts
        // to EXCEPT.
        obvoTixManager.session = null
        Logging.error(logger) { "Engine ${obvoTixManager.tag} exceptionCaught ${cause?.message}" }
        obvoTixManager.state = ConnectState.EXCEPT
    }

    @Throws(Exception::class)
    override fun inputClosed(session: IoSession?) {
        super.inputClosed(session)
        Logging.error(logger) { "Engine ${obvoTixManager.tag} inputClosed" }
    }

    @Throws(Exception::class)
    override fun messageReceived(
        session: IoSession,
        message: Any
    ) {
        super.messageReceived(session, message)
        Logging.info(logger) { "Engine ${obvoTixManager.tag} messageReceived" }
        // Anything the decoder emits that is not a MessagePacket is dropped after logging.
        if (message is MessagePacket) {
            obvoTixManager.receivedMessage = message
        }
    }

    @Throws(Exception::class)
    override fun messageSent(
        session: IoSession?,
        message: Any?
    ) {
        super.messageSent(session, message)
        Logging.info(logger) { "Engine ${obvoTixManager.tag} messageSent" }
    }

    @Throws(Exception::class)
    override fun sessionClosed(session: IoSession?) {
        super.sessionClosed(session)
        Logging.error(logger) { "Engine ${obvoTixManager.tag} sessionClosed" }
        // The session is cleared before CLOSED is published, so code reacting to CLOSED already
        // sees no session.
        obvoTixManager.session = null
        obvoTixManager.state = ConnectState.CLOSED
    }

    @Throws(Exception::class)
    override fun sessionCreated(session: IoSession?) {
        super.sessionCreated(session)
        Logging.info(logger) { "Engine ${obvoTixManager.tag} sessionCreated" }
    }

    @Throws(Exception::class)
    override fun sessionIdle(
        session: IoSession?,
        status: IdleStatus?
    ) {
        super.sessionIdle(session, status)
        Logging.info(logger) { "Engine ${obvoTixManager.tag} sessionIdle" }
    }

    @Throws(Exception::class)
    override fun sessionOpened(session: IoSession?) {
        super.sessionOpened(session)
        Logging.info(logger) { "Engine ${obvoTixManager.tag} sessionOpened" }

        // The session is stored before OPENED is published, so code reacting to OPENED can send at
        // once.
        obvoTixManager.session = session
        obvoTixManager.state = ConnectState.OPENED
    }
}
