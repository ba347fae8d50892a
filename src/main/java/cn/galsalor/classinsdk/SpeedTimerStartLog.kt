package cn.galsalor.classinsdk

/**
 * Logged when the signal-quality heartbeat starts.
 */
internal object SpeedTimerStartLog : () -> String {
    override fun invoke(): String {
        return "CQT ===> start heartbeat timer"
    }
}
