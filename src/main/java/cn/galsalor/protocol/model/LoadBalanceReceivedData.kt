/*
 * Holds the balancer's server address and client ports; ipAddr formats serverIP through ByteUtils.
 */
package cn.galsalor.protocol.model

import app.codec.ByteUtils

/**
 * 负载均衡服务器返回的数据
 */
data class LoadBalanceReceivedData(val serverIP: Int,val clientPortNum: Short ,val clientPorts: List<Short>) {
    fun ipAddr(): String = ByteUtils.ipFromInt(serverIP)
}
