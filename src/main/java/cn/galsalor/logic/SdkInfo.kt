package cn.galsalor.logic

import cn.galsalor.protocol.model.IpAddress

object SdkInfo {
    var version: String = "1.1.0.11"
    var name: String = "Sample SDK"
    /**
     * Stays null until assigned.
     */
    var ipAddress: IpAddress? = null
    var token: String? = null

    /**
     * The load-balancer hosts and ports named by the settings "classin.lb.hosts" and
     * "classin.lb.ports" (system properties, comma-separated); null when a setting is not given,
     * and the built-in list is used.
     */
    val loadBalancerHosts: List<String>?
        get() = System.getProperty("classin.lb.hosts")?.split(',')?.map { it.trim() }

    val loadBalancerPorts: IntArray?
        get() = System.getProperty("classin.lb.ports")?.split(',')?.map { it.trim().toInt() }?.toIntArray()
}
