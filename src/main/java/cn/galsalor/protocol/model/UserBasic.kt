/*
 * Immutable value pairing a user id with its nickname.
 */
package cn.galsalor.protocol.model

data class UserBasic(val uid: Long, val nickName: String) {

}
