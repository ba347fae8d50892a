/*
 * Pairs an identity byte with a user number.
 */
package cn.galsalor.protocol.model

data class IdentityNumberInfo(val identity: Byte, val userNumber: Int)
