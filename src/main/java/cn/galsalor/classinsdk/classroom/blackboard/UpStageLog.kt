/*
 * Function object returning the log text that member uid went up stage.
 */
package cn.galsalor.classinsdk.classroom.blackboard

internal class UpStageLog(val uid: Long) : () -> String {

    override fun invoke(): String {
        return "up stage of $uid"
    }
}
