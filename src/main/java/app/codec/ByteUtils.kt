/*
 * Byte-level helpers for the codec: dotted IPv4 text from an int, whole-file reads, UTF-8 byte
 * counts, NUL-terminated string reads from a ByteBuffer's backing array, and single-bit edits on
 * longs. readCString relies on nulTerminatedLength to find the string's end before it advances the
 * buffer.
 */
package app.codec

import android.text.TextUtils

import java.io.File
import java.nio.ByteBuffer
import java.nio.charset.Charset

object ByteUtils {
    /**
     * Writes the most significant byte first, so 0xC0A80001 becomes 192.168.0.1.
     */
    fun ipFromInt(ip: Int): String = buildString {
        var first = true
        for (i in 3 downTo 0) {
            if (!first) append('.')
            first = false
            val shift = i * 8
            append((ip shr shift) and 0xFF)
        }
    }

    fun readFileBytes(path: String): ByteArray? {
        val file = File(path)
        // Returns null instead of throwing when nothing exists at the path.
        return if (file.exists()) file.readBytes() else null
    }

    fun utf8Length(value: String): Int {
        // Counts encoded bytes rather than chars, so "é" gives 2.
        if (TextUtils.isEmpty(value)) return 0
        return value.toByteArray(Charsets.UTF_8).size
    }

    // Reads a NUL-terminated UTF-8 string starting at the buffer's position.
    fun readCString(buf: ByteBuffer): String {
        val start = buf.position()
        val end = nulTerminatedLength(buf.array(), start)
        // Zero means the NUL sits at the position, or that none was found when starting from zero;
        // that one byte is consumed.
        if (end == 0) {
            buf.get()
            return ""
        }
        // A negative length means no NUL was found, and the buffer position is left unchanged.
        if (end <= 0 || end >= buf.array().size - start) return ""

        val bytes = ByteArray(end)
        buf.get(bytes)
        buf.get()  // discard the NUL
        return String(bytes, Charset.forName("UTF-8"))
    }

    // Distance from offset to the first NUL byte; not positive when none is found.
    private fun nulTerminatedLength(array: ByteArray, offset: Int): Int {
        var i = offset
        var found = 0
        if (offset < array.size) {
            while (true) {
                if (array[i].toInt() == 0) {
                    found = i
                    break
                }
                if (i == array.size - 1) break
                i++
            }
        }
        return found - offset
    }

    // bitNumber is 1-based.
    fun setBit(value: Long, bitNumber: Int, set: Boolean): Long {
        // Bit 1 is the lowest, so setBit(0, 3, true) yields 4.
        val mask = 1L shl (bitNumber - 1)
        return if (set) value or mask else value and mask.inv()
    }
}
