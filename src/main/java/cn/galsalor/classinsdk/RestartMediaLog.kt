package cn.galsalor.classinsdk

/**
 * Logged before the media server is requested again after an interrupt.
 */
internal object RestartMediaLog : () -> String {
    override fun invoke(): String {
        return "Media Server ===> restart, request media server again"
    }
}
