package app.obvotix

/**
 * Builds the log line recording that the tagged engine disconnects.
 */
internal class DisconnectLogger(private val engine:ObvoTixManager) : () -> String {
    override fun invoke(): String {
        return  "ObvoTixEngine ${engine.tag} Disconnect"
    }
}
