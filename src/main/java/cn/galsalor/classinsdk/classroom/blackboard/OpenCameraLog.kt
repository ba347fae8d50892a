/*
 * Function object returning a log line naming the opened camera id.
 */
package cn.galsalor.classinsdk.classroom.blackboard

internal class OpenCameraLog(val cameraId: Int) : () -> String {

    override fun invoke(): String {
        return "open camera of $cameraId"
    }
}
