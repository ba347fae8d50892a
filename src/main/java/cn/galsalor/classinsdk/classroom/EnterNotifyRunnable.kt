/*
 * Applies a member-enter event when run. It does nothing if the activity is destroyed or
 * finishing, if the ids don't match this room, or if classRoomInfo is null. Otherwise it updates
 * or adds the member and then refreshes the video area and member window.
 */
package cn.galsalor.classinsdk.classroom

import cn.galsalor.classinsdk.classroom.model.addUserInfo
import cn.galsalor.classinsdk.classroom.model.getUserInfo
import cn.galsalor.classinsdk.classroom.model.setEnterNotify
import cn.galsalor.protocol.model.CrMemberInfo
import app.protocol.message.EnterNotifyResponse

 internal class EnterNotifyRunnable(private val activity:ClassRoomActivity,private val event: EnterNotifyResponse) : Runnable {
    override fun run() {
        if (!activity.isDestroyedOrFinishing() && activity.matchesRoomIds(event.data.sid,event.data.courseId,event.data.cid) && activity.classRoomInfo != null) {
            if (activity.classRoomInfo.getUserInfo(event.data.uid) != null) {
                val userInfo = activity.classRoomInfo.getUserInfo(event.data.uid)
                userInfo!!.setEnterNotify(event.data)
            } else {
                // A new member is built from the event fields, with 1 as its second argument. It
                // is stored in classRoomInfo before the member window gets classRoomInfo and its
                // uid.
                val info = CrMemberInfo(event.data.uid, 1.toByte(), event.data.identity, event.data.userSettings, event.data.allowEnterTime, event.data.stageTime, event.data.equipments, event.data.nickname, event.data.mobile)
                activity.classRoomInfo.addUserInfo(info)
                activity.memberWindow?.addMember(activity.classRoomInfo,info.uid)
            }
            activity.videoAreaManager?.onMemberEnter(event)
            activity.memberWindow?.updateHeader(activity.classRoomInfo)
            activity.memberWindow?.refreshAdapter()
        }
    }
}
