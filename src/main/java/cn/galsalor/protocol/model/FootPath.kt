/*
 * Decodes a path record from a buffer: a C-style string, a footprint count, then that many
 * footprints; crumb comes from the caller, not the buffer.
 */
package cn.galsalor.protocol.model

import app.codec.ByteUtils
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer

/**
 * 脚印的数据结构
 */
data class FootPath(val path: String, val footPrintNum: Int,val footPrintList: List<FootPrint>,val crumb: Byte = -1) {
    companion object {
        fun fromByteBuffer(buffer: ByteBuffer,crumb: Byte = -1): FootPath {
            val path = ByteUtils.readCString(buffer)
            val num = buffer.int
            // 每个脚印至少包含 stamp(2字节) + size(4字节)
            if (num < 0 || num > buffer.remaining() / 6) {
                // With 20 bytes left, any count above 3 throws here, before a single footprint is
                // read.
                throw BufferUnderflowException()
            }
            val footPrintList = Array(num){FootPrint.fromByteBuffer(buffer)}.asList()

            return FootPath(path, num,footPrintList,crumb)
        }
    }
}
