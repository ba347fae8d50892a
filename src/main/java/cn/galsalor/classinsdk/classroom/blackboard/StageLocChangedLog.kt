/*
 * Function object returning a log line saying the user with the webcam data's uid changed stage
 * location.
 */
package cn.galsalor.classinsdk.classroom.blackboard

import cn.galsalor.classinsdk.classroom.model.WebCamData

internal class StageLocChangedLog(val data: WebCamData) : () -> String {

    override fun invoke(): String {
        return "user ${data.uid} stage loc changed"
    }
}
