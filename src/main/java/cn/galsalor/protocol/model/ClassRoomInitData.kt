/*
 * Decodes the initial classroom state from a ByteBuffer: three longs, two ints, then a counted
 * palette list and a counted foot path list, read back to back in that order.
 */
package cn.galsalor.protocol.model

import java.nio.BufferUnderflowException
import java.nio.ByteBuffer

data class ClassRoomInitData(
    val cid: Long,
    val courseId: Long,
    val sid: Long,
    val frameCount: Int,
    val frameIndex: Int,
    val paletteNum: Int,
    val paletteList: List<Palette>,
    val footPathNum: Int,
    val footPathList: List<FootPath>
) {

    companion object {

        fun fromByteBuffer(buffer: ByteBuffer): ClassRoomInitData {
            val cid = buffer.long
            val courseId = buffer.long
            val sid = buffer.long
            // Frame values are read as-is, without the range check applied to counts.
            val frameCount = buffer.int
            val frameIndex = buffer.int
            // Palettes must be fully consumed before the foot path count is read, since the two
            // lists sit one after another in the buffer.
            val paletteNum = readCount(buffer)
            val paletteList = Array(paletteNum) {
                Palette.fromByteBuffer(buffer)
            }.asList()
            val footPathNum = readCount(buffer)
            val footPathList = Array(footPathNum) {
                FootPath.fromByteBuffer(buffer)
            }.asList()
            return ClassRoomInitData(
                cid,
                courseId,
                sid,
                frameCount,
                frameIndex,
                paletteNum,
                paletteList,
                footPathNum,
                footPathList
            )
        }

        /**
         * Fails on a negative count or one above the bytes left, e.g. -1 or 500 with 20 remaining.
         */
        private fun readCount(buffer: ByteBuffer): Int {
            val count = buffer.int
            if (count < 0 || count > buffer.remaining()) {
                throw BufferUnderflowException()
            }
            return count
        }
    }
}
