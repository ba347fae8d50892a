package cn.galsalor.classinsdk

/**
 * Logged when the media server accepts the TCP connection.
 */
internal class TcpConnectedMessage : () -> String {
    override fun invoke(): String {
        return "Media Server ===> TCP connected"
    }
}
