package cn.galsalor.protocol.model

/**
 * @param ip IPv4地址
 * @param ipName 域名
 * @param port 端口
 */
data class IpAddress(val ip: Int, val ipName: String, val port: Short)
