/*
 * Function object returning a log line with the string form of the shared-screen data.
 */
package cn.galsalor.classinsdk.classroom.blackboard

import cn.galsalor.classinsdk.classroom.model.ScreenShare

internal class ScreenShareLog(val share: ScreenShare) : () -> String {

    override fun invoke(): String {
        return "screen shared data -> $share"
    }
}
