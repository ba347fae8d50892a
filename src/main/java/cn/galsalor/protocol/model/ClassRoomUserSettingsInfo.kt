/*
 * Plain holder for classroom user settings, with no decoding logic.
 */
package cn.galsalor.protocol.model

data class ClassRoomUserSettingsInfo(
    val userSettings: Long,
    val studentAutoSet: Byte,
    val maxSetNum: Int
)
