package cn.galsalor.classinsdk

/**
 * Logged when the media server refuses the connection.
 */
internal class ConnectFailedMessage : () -> String {
    override fun invoke(): String {
        return "Media Server ===> connect failed"
    }
}
