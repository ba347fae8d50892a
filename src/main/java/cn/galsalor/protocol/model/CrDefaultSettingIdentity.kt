/*
 * Holds two single-byte values, an identity and an onlineOnly flag.
 */
package cn.galsalor.protocol.model

data class CrDefaultSettingIdentity(val identity: Byte, val onlineOnly: Byte)
