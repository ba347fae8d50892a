/*
 * The shared instance returns a new EditorAntMoveReceived on each call, and ProtocolRegistrar
 * registers it under one protocol code.
 */
package app.codec

import app.protocol.message.EditorAntMoveReceived
import kotlin.jvm.functions.Function0

internal class EditorAntMoveReceivedFactory : Function0<EditorAntMoveReceived> {
    override fun invoke(): EditorAntMoveReceived = EditorAntMoveReceived()
    companion object { val instance = EditorAntMoveReceivedFactory() }
}
