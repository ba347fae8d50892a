package cn.galsalor.protocol.model

/**
 * 登录服务器返回的数据
 */
data class LoginReceivedData(val uid: Long, val serverTime: Int, val lastLoginTime: Int)
