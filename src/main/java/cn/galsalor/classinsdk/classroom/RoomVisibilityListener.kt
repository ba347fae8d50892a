/*
 * Reapplies the activity's window flags each time the soft keyboard hides; showing the keyboard
 * does nothing.
 */
package cn.galsalor.classinsdk.classroom

import cn.galsalor.classinsdk.classroom.util.SoftKeyboardDetector

class RoomVisibilityListener(private val activity: ClassRoomActivity) : SoftKeyboardDetector.OnVisibilityChangedListener {

    override fun onVisibilityChanged(visible: Boolean) {
        if(!visible){
            activity.setupWindowFlags()
        }
    }
}
