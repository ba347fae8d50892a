/*
 * Decodes a course footpath list: three longs, an int count, then that many entries. Each entry is
 * preceded by a one-byte length that is passed to FootPath.fromByteBuffer.
 */
package cn.galsalor.protocol.model

import java.nio.BufferUnderflowException
import java.nio.ByteBuffer

data class MoleFootPath(
    val cid: Long,
    val courseId: Long,
    val sid: Long,
    val footPathNum: Int,
    val footPathList: List<FootPath>
) {
    companion object {
        fun fromByteBuffer(buffer: ByteBuffer): MoleFootPath {
            val cid = buffer.long
            val courseId = buffer.long
            val sid = buffer.long
            val footPathNum = buffer.int
            // Each entry consumes at least its length byte, so a count above the remaining bytes
            // cannot be satisfied and is rejected before the array is built.
            if (footPathNum < 0 || footPathNum > buffer.remaining()) {
                throw BufferUnderflowException()
            }
            val footPathList = Array(footPathNum) {
                val extDataLen = buffer.get()
                FootPath.fromByteBuffer(buffer, extDataLen)
            }.asList()
            return MoleFootPath(cid, courseId, sid, footPathNum, footPathList)
        }
    }
}
