/*
 * Same callback shape and behaviour as LoadBalancerConnector. A true flag connects the
 * load-balancer engine; a false flag sets the no-valid-load-balancer error in the data depot.
 */
package cn.galsalor.classinsdk

import cn.galsalor.logic.ErrorCode
import cn.galsalor.logic.LogicHub

internal object LoadBalancerFallback : (String, Int, Boolean) -> Unit{
    fun connect(host:String,port: Int,retry: Boolean) {
        if (retry) {
            LogicHub.core.connectLbEngine(host,port)
        } else {
            val error = ErrorCode(17040388, "没有有效的负载均衡服务器的IP和端口")
            LogicHub.dataDepot.errorState.data = error
        }
    }

    override fun invoke(host: String, port: Int, fallbackEnabled: Boolean) {
        connect(host, port, fallbackEnabled)
    }
}
