/*
 * Handles class skin events. Ready skin bytes are sent as a palette message, roster visibility is
 * set on the main thread, and the minimum timespan sets both lossFrameCount and the menu
 * countdown.
 */
package cn.galsalor.classinsdk.classroom

import android.view.View
import cn.galsalor.classinsdk.SdkConfig
import cn.galsalor.classinsdk.classroom.blackboard.ClassSkinManager
import cn.galsalor.logic.LogicHub
import cn.galsalor.protocol.model.MolePalette
import cn.galsalor.protocol.model.Palette
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class ThemePaletteListener(private val activity: ClassRoomActivity): ClassSkinManager.ClassSkinListener {
    override fun setSnapshotEnabled(value: Boolean) {

    }

    override fun onSkinDataReady(byteArray: ByteArray?) {
        // The !! throws on a null array before anything is sent.
        val size = byteArray!!.size
        val palette = Palette("ChangeTheme", 0, 0, size, byteArray)
        val list = ArrayList<Palette>()
        list.add(palette)
        val lessonId = SdkConfig.lessonId
        val courseId = SdkConfig.courseId
        val schoolId = SdkConfig.schoolId
        val molePalette = MolePalette(lessonId,courseId, schoolId, 1, list)
        LogicHub.media.sendPalette(LogicHub.core.getMsgEngine(), molePalette, 0)
    }

    override fun setRosterVisible(visible: Boolean) {
        if ((activity.identity != 4.toByte()) && (activity.identity != 3.toByte())) {
            // Launching on Dispatchers.Main moves the view change to the UI thread whatever thread
            // calls this; identities 3 and 4 skip it entirely.
            GlobalScope.async(Dispatchers.Main) {
                activity.menuController?.rosterBox?.visibility = if (visible) View.VISIBLE else View.GONE
            }
        }
    }

    override fun setMinTimespan(value: Int) {
        activity.lossFrameCount = value
        activity.menuController?.setCountDownSeconds(value)
    }
}
