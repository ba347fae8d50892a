/*
 * Maps the identity byte used on the wire to a role; ofValue returns INVALID for 0 and for any
 * byte not listed.
 */
package cn.galsalor.protocol.model

/**
 * 身份信息
 */
enum class IdentityType(val value: Byte) {
    INVALID(0),
    STUDENT(1),// 学生
    LISTEN(2),// 旁听
    LECTURER(3),// 主讲
    ASSISTANT(4),// 助教
    /**
     * Codes above 0x7F are stored as negative signed bytes, so 0x81 becomes -127 and matches a raw
     * byte read from a buffer.
     */
    OPEN_STUDENT(0x81.toByte()),// 开放学生
    OPEN_LISTEN(0x82.toByte()),// 开放旁听
    SCHOOLMASTER(0xc1.toByte()),// 校长
    SCHOOLMASTER_ASSISTANT(0xc2.toByte()),// 校长助理
    INSPECTION(0xff.toByte());

    companion object {
        fun ofValue(value: Byte): IdentityType {
            return when (value) {
                STUDENT.value -> STUDENT
                LISTEN.value -> LISTEN
                LECTURER.value -> LECTURER
                ASSISTANT.value -> ASSISTANT
                OPEN_STUDENT.value -> OPEN_STUDENT
                OPEN_LISTEN.value -> OPEN_LISTEN
                SCHOOLMASTER.value -> SCHOOLMASTER
                SCHOOLMASTER_ASSISTANT.value -> SCHOOLMASTER_ASSISTANT
                INSPECTION.value -> INSPECTION
                else -> INVALID
            }
        }
    }
}
