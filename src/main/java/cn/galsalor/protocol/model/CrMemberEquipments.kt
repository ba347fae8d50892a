/*
 * Pairs a user id with its equipments value as plain data.
 */
package cn.galsalor.protocol.model

data class CrMemberEquipments(
    val uid: Long,
    val equipments: Long
)
