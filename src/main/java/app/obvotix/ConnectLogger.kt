/*
 * Builds, when invoked, the log line for a connect attempt from the engine tag, host and port.
 */
package app.obvotix

internal class ConnectLogger(private val engine:ObvoTixManager,
                             private val host:String,
                             private val port:Int) :()->String  {
    override fun invoke(): String {
        return "ObvoTixEngine ${engine.tag} connecting $host $port"
    }
}
