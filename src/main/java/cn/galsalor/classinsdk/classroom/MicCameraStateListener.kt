/*
 * Forwards settings-menu toggles to the activity's video area manager and reports device state
 * back through ClassRoomActivity. When the manager is absent, most toggles do nothing apart from
 * their report.
 */
package cn.galsalor.classinsdk.classroom

import cn.galsalor.classin.logger.EOLogger
import cn.galsalor.classinsdk.classroom.chatinput.SettingsPopup

/**
 * 麦克风和摄像头设置菜单的监听器。
 */
class MicCameraStateListener : SettingsPopup.SettingsListener {
    private val activity: ClassRoomActivity

    internal constructor(activity: ClassRoomActivity) {
        this.activity = activity
    }


    override fun onMirrorChanged(enable: Boolean) {
        ClassRoomActivity.getVideoAreaManager(activity)?.setAuthorized(enable)
    }

    override fun onDirectionChanged(front: Boolean) {
        // Front maps to 1 and back to 0 for switchCamera. The report here uses code 2, while the
        // mic and camera changes both report 5.
        ClassRoomActivity.getVideoAreaManager(activity)?.switchCamera(if (front) 1 else 0)
        ClassRoomActivity.reportDeviceStateStatic(activity, 2, null)
    }

    override fun onMicChanged(open: Boolean) {
        ClassRoomActivity.getVideoAreaManager(activity)?.updateCameraState(open)
        EOLogger.i(ClassRoomActivity.getTag(activity), "onMicOpen [ $open] ")
        ClassRoomActivity.reportDeviceStateStatic(activity, 5, null)
    }

    override fun onExit(exit: Boolean) {
        // The exit flag is ignored, and every call exits with byte 0.
        ClassRoomActivity.exitClassRoomStatic(activity, 0.toByte())
    }

    override fun onCameraChanged(open: Boolean): Boolean {
        val result: Boolean
        // Opening returns whatever enableSelfCamera reports and throws if the manager is missing;
        // closing always returns false after disabling the camera.
        if (open) {
            result = ClassRoomActivity.getVideoAreaManager(activity)!!.enableSelfCamera()
        } else {
            result = false
            ClassRoomActivity.getVideoAreaManager(activity)?.disableSelfCamera()
        }
        EOLogger.i(ClassRoomActivity.getTag(activity), "onCameraOpen [ $open] ")
        ClassRoomActivity.reportDeviceStateStatic(activity, 5, null)
        return result
    }
}
