package cn.galsalor.protocol.model

/**
 * 用户信息, in the order the user info message carries it.
 */
data class UserInfo(
    val uid: Long,
    val account: String,
    val nickName: String,
    val trueName: String,
    val birthday: Long,
    val gender: Byte,
    val mobile: String,
    val email: String,
    val avatarUrl: String
)
