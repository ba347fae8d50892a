/*
 * Fits the callback shape of SdkConfig.pickNextServer. With the flag true, it connects the
 * load-balancer engine to the given host and port. Otherwise it sets an error saying no valid
 * load-balancer IP and port is available.
 */
package cn.galsalor.classinsdk

import cn.galsalor.logic.ErrorCode
import cn.galsalor.logic.LogicHub

internal object LoadBalancerConnector : (String, Int, Boolean) -> Unit {
    fun connectLoadBalancer(host:String,port:Int,hasRetry:Boolean) {
        if (hasRetry) {
            LogicHub.core.connectLbEngine(host, port)
        } else {
            val error = ErrorCode(17040388, "没有有效的负载均衡服务器的IP和端口")
            LogicHub.dataDepot.errorState.data = error
        }
    }

    override fun invoke(host: String, port: Int, retry: Boolean) {
        connectLoadBalancer(host, port,retry)
    }
}
