/*
 * Passes responder progress bar events to the host. A delay becomes a ResponderStudentAnswer
 * carrying the time as cost and the host's login id. Closing reports the fixed key
 * standaloneResponderToolglobalData, and touches go to the host's onTouch.
 */
package cn.galsalor.classinsdk.classroom.aidkit

import android.view.MotionEvent
import android.view.View
import cn.galsalor.classinsdk.classroom.model.ResponderStudentAnswer
import cn.galsalor.classinsdk.classroom.widget.RoundProgressBar

/** Forwards the progress bar's press, close and touch events to the host. */
class ResponderProgressListener(
    private val host: ClassroomToolView
) : RoundProgressBar.OnRoundClickListener {

    override fun onDelay(time: Int) {
        if (host.toolListener != null) {
            val answer = ResponderStudentAnswer()
            answer.cost = time.toLong()
            answer.userId = host.loginId
            host.toolListener?.onResponderStudentAnswer(answer)
        }
    }

    override fun onClose() {
        if (host.toolListener != null) {
            host.toolListener?.onToolClosed("standaloneResponderToolglobalData")
        }
    }

    override fun onTouch(toolView: View, event: MotionEvent) {
        host.onTouch(toolView, event)
    }
}
