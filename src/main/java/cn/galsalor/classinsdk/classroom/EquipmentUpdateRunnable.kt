/*
 * Copies an equipment update onto the matching member and forwards it to the video area and the
 * member window.
 */
package cn.galsalor.classinsdk.classroom

import cn.galsalor.classinsdk.classroom.model.getUserInfo
import app.protocol.message.TimeRangeReceived

 internal class EquipmentUpdateRunnable(private val activity:ClassRoomActivity,private val update: TimeRangeReceived) : Runnable {
    override fun run() {
        if (!activity.isDestroyedOrFinishing()) {
            if (activity.classRoomInfo != null && activity.matchesRoomIds(update.timeEnd,update.timeStart,update.sessionId)) {
                val userInfo = activity.classRoomInfo.getUserInfo(update.messageSeen)
                userInfo?.let {
                    userInfo.equipments = update.messageAck
                }
            }
            // These calls run even when classRoomInfo is null or the ids don't match; only the
            // stored member record is skipped.
            activity.videoAreaManager?.onEquipmentChanged(update)
            activity.memberWindow?.onEquipmentChanged(update)
        }
    }
}
