package cn.galsalor.classinsdk

/**
 * Logged when the signal-quality heartbeat stops.
 */
internal object SpeedTimerStopLog : () -> String {
    override fun invoke(): String {
        return "CQT ===> stop heartbeat timer"
    }
}
