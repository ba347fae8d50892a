package cn.galsalor.classinsdk

/**
 * Logged when the media server accepts a connection that is not TCP.
 */
internal class NonTcpConnectedMessage : () -> String {
    override fun invoke(): String {
        return "Media Server ===> UDP connected"
    }
}
