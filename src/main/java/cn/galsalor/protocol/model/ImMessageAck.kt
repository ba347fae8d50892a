/*
 * Decodes an IM acknowledgement from a buffer: a 20-byte header of command, response code,
 * sequence and body length, followed by that many body bytes kept as appendix. Reads advance the
 * buffer position, and the array field is compared, hashed and printed by content.
 */
package cn.galsalor.protocol.model

import java.nio.BufferUnderflowException
import java.nio.ByteBuffer

/**
 * IM应答的数据格式:
 *
 * 通信命令字     4字节
 * 通信错误码    4字节
 * 发送包序号  8字节
 * 发送包体长度  4字节
 * 发送包体
 *
 */
data class ImMessageAck(
    val command: Int,// 命令号
    val rspCode: Int,// 响应码
    val sequence: Long,// 序列号
    val appendix: ByteArray// 附加数据
) {
    companion object {
        fun fromByteBuffer(buffer: ByteBuffer): ImMessageAck {
            val mCommand =  buffer.int
            val mResCode = buffer.int
            val mSequence = buffer.long
            val mBodySize = buffer.int
            // A length of 10 with only 6 bytes left, or any negative length, throws before
            // allocating; a header shorter than 20 bytes already throws from the getters.
            if (mBodySize < 0 || mBodySize > buffer.remaining()) {
                throw BufferUnderflowException()
            }

            val mBody = ByteArray(mBodySize)
            buffer.get(mBody)

            return ImMessageAck(mCommand, mResCode, mSequence, mBody)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ImMessageAck

        if (command != other.command) return false
        if (rspCode != other.rspCode) return false
        if (sequence != other.sequence) return false
        if (!appendix.contentEquals(other.appendix)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = command
        result = 31 * result + rspCode
        // The Long is folded through its own hashCode, so both its halves affect the result.
        result = 31 * result + sequence.hashCode()
        result = 31 * result + appendix.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "ImMessageAck(command=$command, rspCode=$rspCode, sequence=$sequence, appendix=${appendix.contentToString()})"
    }
}
