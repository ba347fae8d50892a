/*
 * Function object returning a log line saying the user with the response data's uid quit the
 * classroom.
 */
package cn.galsalor.classinsdk.classroom.blackboard

import app.protocol.message.MemberBasicResponse

internal class UserQuitLog(val user: MemberBasicResponse) : () -> String {

    override fun invoke(): String {
        return "user ${user.data.uid} quit classroom"
    }
}
