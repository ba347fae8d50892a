/*
 * Function object returning a log line saying the user given by the operation's targetUid changed
 * mute state.
 */
package cn.galsalor.classinsdk.classroom.blackboard

import app.protocol.message.OperationResponse

internal class MuteStateChangedLog(val target: OperationResponse) : () -> String {

    override fun invoke(): String {
        return "user ${target.operation.targetUid} mute state changed"
    }
}
