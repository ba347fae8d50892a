package cn.galsalor.logic

/**
 * 错误码及其描述
 */
data class ErrorCode(val code: Int, val des: String)
