/*
 * Function object returning a log line saying the login user given by the operation's targetUid is
 * unlock mute.
 */
package cn.galsalor.classinsdk.classroom.blackboard

import app.protocol.message.OperationResponse

internal class LoginUserUnlockMuteLog(val target: OperationResponse) : () -> String {

    override fun invoke(): String {
        return "login user ${target.operation.targetUid} is unlock mute"
    }
}
