/*
 * When the room ids match and the activity is still alive, shows the reset-class toast and
 * refreshes the stage views; otherwise it does nothing.
 */
package cn.galsalor.classinsdk.classroom

import cn.galsalor.classinsdk.R
import cn.galsalor.classinsdk.classroom.util.ToastUtils
import app.protocol.message.ThreeLongResponse

internal class ResetClassRunnable(val activity: ClassRoomActivity, val result: ThreeLongResponse) : Runnable {
    override fun run() {
        if (!activity.isDestroyedOrFinishing() && activity.matchesRoomIds(result.sid,result.courseId,result.cid)){
            ToastUtils.show(activity.getString(R.string.double_teacher_reset_class_message))
            activity.videoAreaManager?.refreshStageViews()
        }
    }
}
