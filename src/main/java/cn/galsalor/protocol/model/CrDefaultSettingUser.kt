/*
 * Holds one affected user's uid, settings and stageTime, which defaults to zero.
 */
package cn.galsalor.protocol.model

data class CrDefaultSettingUser(
    val uid: Long,
    val settings: Long,
    val stageTime: Int = 0
)
