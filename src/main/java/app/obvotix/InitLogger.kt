/*
 * Builds the log line for engine creation from its socket type and tag.
 */
package app.obvotix

internal class InitLogger(private val engine: ObvoTixManager)
    :()->String {
    override fun invoke(): String {
        return "Init ObvoTixEngine ${engine.socketType} ${engine.tag}"
    }
}
