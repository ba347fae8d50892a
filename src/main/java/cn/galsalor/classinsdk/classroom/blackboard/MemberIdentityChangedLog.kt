/*
 * Function object returning a log line with a member uid and its new identity byte.
 */
package cn.galsalor.classinsdk.classroom.blackboard

internal class MemberIdentityChangedLog(val uid: Long, val identity: Byte) : () -> String {

    override fun invoke(): String {
        return "member $uid identity changed to $identity"
    }
}
