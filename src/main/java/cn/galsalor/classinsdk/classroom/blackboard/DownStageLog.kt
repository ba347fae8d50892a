/*
 * Function object returning the log text that member uid went down stage.
 */
package cn.galsalor.classinsdk.classroom.blackboard

internal class DownStageLog(val uid: Long) : () -> String {

    override fun invoke(): String {
        return "down stage of $uid"
    }
}
