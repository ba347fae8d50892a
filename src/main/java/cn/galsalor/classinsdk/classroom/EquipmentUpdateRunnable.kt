package cn.galsalor.classinsdk.classroom

import cn.galsalor.classinsdk.classroom.model.getUserInfo
import app.protocol.message.TimeRangeReceived

 internal class EquipmentUpdateRunnable(private val activity:ClassRoomActivity,private val update: TimeRangeReceived) : Runnable {
    override fun run() {
        if (!activity.isClosed) {
            // Room check passes endTime, startTime, id as sid, courseId, cid. lastSeen picks the
            // member; lastAck becomes its equipments.
            if (activity.classRoomInfo != null && activity.matchesRoomIds(update.endTime,update.startTime,update.id)) {
                val userInfo = activity.classRoomInfo.getUserInfo(update.lastSeen)
                userInfo?.let {
                    userInfo.equipments = update.lastAck
                }
            }
            // Sent whenever the activity is open, even if ids mismatch or the member is unknown.
            activity.videoAreaManager?.onEquipmentChanged(update)
            activity.memberWindow?.onEquipmentChanged(update)
        }
    }
}
