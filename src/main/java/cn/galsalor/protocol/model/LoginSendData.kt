/*
 * Carries the login account, auth ticket and four mutable byte options, each with a default.
 */
package cn.galsalor.protocol.model

data class LoginSendData(
    val account: String,
    val authTicket: String,
    var accountType: Byte = 2,
    var authType: Byte = 0x01,
    var repetitionOption: Byte = 1,
    var defaultStatus: Byte = 0
)
