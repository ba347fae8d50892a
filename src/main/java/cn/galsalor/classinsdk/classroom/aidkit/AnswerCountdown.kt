/*
 * Adds one to the host's elapsedTime on every timer tick and shows the new value;
 * AnswerClickListener sets the starting value before a restart.
 */
package cn.galsalor.classinsdk.classroom.aidkit

import cn.galsalor.classinsdk.classroom.util.RepeatingTimer

class AnswerCountdown(
    private val host: ClassroomToolView,
    intervalMillis: Long
) : RepeatingTimer(intervalMillis) {

    override fun onTick() {
        host.elapsedTime = host.elapsedTime + 1
        host.showCountdownTextFor(host.elapsedTime)
    }
}
