/*
 * Handles the classroom verification reply and decides whether the user may enter. A non-zero code
 * is mapped to an error state through ErrorCodes. With a zero code, a kicked-out user gets an
 * error instead of entry: a fixed error when allowEnterTime is -1, or a countdown message while
 * the allowed entry time is still ahead of the server clock. Every other zero-code case opens
 * ClassRoomActivity with the lesson, course and school ids from SdkConfig and the identity from
 * the reply.
 */
package cn.galsalor.classinsdk

import android.content.Context
import app.protocol.message.BaseInfoResponse
import cn.galsalor.classin.logger.Logging
import cn.galsalor.classinsdk.classroom.ClassRoomActivity
import cn.galsalor.classinsdk.classroom.util.ServerClock
import cn.galsalor.obvotix.mina.protocol.Header
import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.logic.ErrorCode
import cn.galsalor.logic.ErrorCodes
import cn.galsalor.logic.LogicHub
import java.util.Locale
import org.jetbrains.anko.startActivity

/**
 *校验教室信息接口
 */
internal object VerifyHandler : (Header, MessageBody?) -> Unit {

    fun handle(header: Header, body: MessageBody?) {
        val response = body as BaseInfoResponse
        Logging.info(CdnSpeedMonitor.logger, VerifyInfoLog(response))
        if (response.code == 0) {
            val info = response.data
            val flag = info.isKickedOut
            if (flag.toInt() == 1 && info.allowEnterTime == -1) {
                LogicHub.dataDepot.errorState.data = ErrorCodes.fromCode(67371054)
                return
            }
            if (flag.toInt() == 1 && info.allowEnterTime > 0) {
                val allowTime = info.allowEnterTime
                val currentTime = ServerClock.getInstance().currentTimeSeconds()
                val remain = allowTime - currentTime  //  单位是s
                // If the allowed time has already passed (remain <= 0), the kicked flag no longer
                // blocks entry, and control falls through to start the activity.
                if (remain > 0) {
                    // Example: remain 3725 s gives hour 1, remainInHour 125, minute 2 and second
                    // 5, formatted as 01:02:05. Hours above 99 print with more digits.
                    val remainInHour = remain % 3600
                    val hour = remain / 3600
                    val minute = remainInHour / 60
                    val second = remainInHour % 60

                    val timeRemain = String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second)
                    val strContent = SdkConfig.getStringOrEmpty(R.string.user_kill_class_room_enter_time)
                    val finalContent = String.format(strContent, timeRemain)
                    LogicHub.dataDepot.errorState.data = ErrorCode(67371055, finalContent)
                    return
                }
            }
            // If no context is set, a successful verification starts nothing and sets no error.
            val context: Context? = SdkConfig.context
            if (null != context) {
                context.startActivity<ClassRoomActivity>("cid" to SdkConfig.lessonId, "courseId" to SdkConfig.courseId, "sid" to SdkConfig.schoolId, "identify" to info.identify)
            }
        } else {
            LogicHub.dataDepot.errorState.data = ErrorCodes.fromCode(response.code)
        }
    }

    override fun invoke(header: Header, body: MessageBody?) = handle(header, body)

}
