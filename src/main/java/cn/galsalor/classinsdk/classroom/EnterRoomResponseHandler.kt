/*
 * Handles the room entry reply. A null body is ignored. A zero code stores the room data and then
 * either enters the room or rejects the user. Any other code is published as the error state
 * before the activity finishes.
 */
package cn.galsalor.classinsdk.classroom

import cn.galsalor.obvotix.mina.protocol.Header
import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.logic.ErrorCodes
import cn.galsalor.logic.LogicHub
import app.protocol.message.ClassRoomInfoResponse

internal class EnterRoomResponseHandler(private val activity: ClassRoomActivity) : Function2<Header, MessageBody?, Unit> {
    override fun invoke(p1: Header, p2: MessageBody?) {
        if(p2!=null) {
            val response = p2 as ClassRoomInfoResponse
            // 0：成功，其他：错误码
            if (response.classRoomId == 0) {
                // The data is stored before the type check, so it stays on the activity even when
                // the user is rejected.
                activity.classRoomInfo = response.data
                if (activity.classRoomInfo.classInfo.type == 4L && activity.identity != 2.toByte() && activity.identity != 1.toByte()) {
                    LogicHub.dataDepot.errorState.data = ErrorCodes.fromCode(67371103)
                    activity.finish()
                } else
                    activity.enterClassRoom()
            } else {
                LogicHub.dataDepot.errorState.data = ErrorCodes.fromCode(response.classRoomId)
                activity.finish()
            }
        }
    }
}
