/*
 * Decodes a palette list: three longs, an int count, then that many Palette records read back to
 * back from the same buffer.
 */
package cn.galsalor.protocol.model

import java.nio.BufferUnderflowException
import java.nio.ByteBuffer

data class MolePalette(
    val cid: Long,
    val courseId: Long,
    val sid: Long,
    val paletteNum: Int,
    val paletteList: List<Palette>
) {
    companion object {
        fun fromByteBuffer(buffer: ByteBuffer): MolePalette {
            val cid = buffer.long
            val courseId = buffer.long
            val sid = buffer.long
            val paletteNum = buffer.int
            // Rejects a negative count, or one above the bytes left, since each Palette reads well
            // over one byte; for example, a count of 5 with 3 bytes left throws.
            if (paletteNum < 0 || paletteNum > buffer.remaining()) {
                throw BufferUnderflowException()
            }
            val paletteList = Array(paletteNum) {
                Palette.fromByteBuffer(buffer)
            }.asList()
            return MolePalette(cid, courseId, sid, paletteNum, paletteList)
        }
    }
}
