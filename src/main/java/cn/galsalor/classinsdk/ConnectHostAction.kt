/*
 * Callback that connects the load balancer engine to the given host and port, ignoring the
 * boolean.
 */
package cn.galsalor.classinsdk

import cn.galsalor.logic.LogicHub

object ConnectHostAction : (String, Int, Boolean) -> Unit {
    fun connectHost(host: String, port: Int, flag: Boolean) {
        LogicHub.core.connectLbEngine(host, port)
    }

    override fun invoke(p1: String, p2: Int, p3: Boolean) {
        connectHost(p1, p2, p3)
    }
}
