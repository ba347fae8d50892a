/*
 * Singleton function object returning a fixed log line for opening the camera preview.
 */
package cn.galsalor.classinsdk.classroom.blackboard

internal object OpenCameraPreviewLog : () -> String {

    override fun invoke(): String {
        return "open camera preview"
    }
}
