/*
 * Handles taps on the selector tool's answer button, picking an action by comparing the button's
 * current text with the repeat and submit strings. Repeat clears the selection, reports an empty
 * answer and restarts the countdown from the question's sent time. Submit reports the selected
 * indexes and stops the countdown. Both paths fill host.myAnswer, update the host's display,
 * notify the tool listener and switch the button state.
 */
package cn.galsalor.classinsdk.classroom.aidkit

import android.view.View
import cn.galsalor.classinsdk.R
import cn.galsalor.classinsdk.classroom.util.ServerClock
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

class AnswerClickListener(private val host: ClassroomToolView) : View.OnClickListener {

    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        val buttonText = host.answerButton!!.text.toString()
        if (buttonText == host.mContext.getString(R.string.class_room_grip_answer_repeat)) {
            // The cleared answer is reported with commited 1 and an empty selectAnswer; commited
            // becomes 2 only after that report.
            host.myAnswer.commited = 1
            host.answerAdapter!!.clearSelection()
            host.myAnswer.selectAnswerNum = 0
            host.myAnswer.recvQTime = host.selectorGlobalData!!.sentTime
            host.myAnswer.lastComTime = ServerClock.getInstance().currentTimeSeconds()
            host.myAnswer.selectAnswer = ByteArray(0)
            host.updateStudentAnswerFor(host.myAnswer)
            host.toolListener!!.onStudentAnswerChanged(host.myAnswer)
            host.myAnswer.commited = 2
            host.setAnswerButtonStateAt(0)
            if (host.countDownTimer != null) host.countDownTimer!!.cancel()
            // elapsedTime is the seconds since the question was sent: sent at 1000 and now 1030
            // gives 30, so the countdown continues from there rather than from zero.
            host.elapsedTime = ServerClock.getInstance().currentTimeSeconds().toLong() - host.selectorGlobalData!!.sentTime
            host.startCountdownAt(host.selectorGlobalData!!.sentTime)
        } else if (buttonText == host.mContext.getString(R.string.class_room_grip_answer_submit)) {
            if (host.answerAdapter != null && host.toolListener != null) {
                val indexes = host.answerAdapter!!.getSelectedValues()
                // A null result leaves the answer, the timer and the button unchanged.
                if (indexes != null) {
                    host.myAnswer.commited = 2
                    host.myAnswer.selectAnswer = indexes
                    host.myAnswer.selectAnswerNum = indexes.size
                    host.myAnswer.recvQTime = host.selectorGlobalData!!.sentTime
                    host.myAnswer.lastComTime = ServerClock.getInstance().currentTimeSeconds()
                    host.toolListener!!.onStudentAnswerChanged(host.myAnswer)
                    host.updateStudentAnswerFor(host.myAnswer)
                    if (host.countDownTimer != null) host.countDownTimer!!.cancel()
                    host.setAnswerButtonStateAt(2)
                }
            }
        }
    }
}
