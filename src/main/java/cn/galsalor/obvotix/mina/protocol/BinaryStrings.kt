/*
 * Base helpers for message bodies: they read zero-terminated UTF-8 strings from a ByteBuffer and
 * encode strings as UTF-8, with an extension-function form of each.
 */
package cn.galsalor.obvotix.mina.protocol

import android.text.TextUtils
import java.nio.ByteBuffer
import java.nio.charset.Charset

/**
 * 二进制字符串工具：
 * - 提供C字符串（C风格）的读取方法
 * - 提供UTF-8字符串转换成字节数组的方法
 */
sealed class BinaryStrings {

    /**
     * Counts the bytes from offset up to the first zero byte, so [41 42 00] at offset 0 gives 2.
     * With no terminator, length stays 0 and the result is -offset.
     */
    fun cStringLength(bytes: ByteArray, offset: Int): Int {
        var length = 0
        if (offset <= bytes.size) {
            // 从offset开始直到找到值为0的字节（C风格字符串是以0结尾）
            for (index in offset until bytes.size) {
                if (bytes[index] == 0x00.toByte()) {
                    length = index
                    break
                }
            }
        }
        return length - offset
    }

    /**
     * Reads through buffer.array(), so the buffer must be array-backed and its position must match
     * the array index.
     */
    fun readCString(buffer: ByteBuffer): String {
        val headerBeginIndex = buffer.position()
        val array = buffer.array()
        val length = cStringLength(array, headerBeginIndex)
        // Zero length means the next byte is the terminator, and it is consumed. A negative or
        // oversized length returns an empty string without moving the buffer.
        return if (length == 0) {
            // 如果长度为0，表示首字节直接为0，即为无长度的空字符串
            buffer.get()
            ""
        } else if (length <= 0 || length >= buffer.array().size - headerBeginIndex) {
            // 长度异常返回空字符串
            ""
        } else {
            // 走到这里说明为C风格字符串
            val nsU8byte = ByteArray(length)
            // For [41 42 00] at position 0, this reads "AB" and the next get leaves the position
            // at 3.
            buffer.get(nsU8byte)
            buffer.get()    // 后移一个字节，是为了锚定（跳过）0x00这个字符
            val charset = Charset.forName("UTF-8")
            String(nsU8byte, charset)
        }
    }

    /**
     * Counts UTF-8 bytes, not characters, so "é" gives 2.
     */
    fun utf8Length(data: String): Int {
        return if (TextUtils.isEmpty(data)) {
            return 0
        } else {
            data.toByteArray().size
        }
    }

    /**
     * JvmName is needed because each extension compiles to the same JVM signature as the member
     * function of the same name.
     */
    @JvmName("readCStringOf")
    fun ByteBuffer.readCString(): String = readCString(this)

    @JvmName("utf8LengthOf")
    fun String.utf8Length(): Int = utf8Length(this)

    @JvmName("toUtf8BytesOf")
    fun String.toUtf8Bytes(): ByteArray = toUtf8Bytes(this)

    fun toUtf8Bytes(data: String): ByteArray {
        return if (TextUtils.isEmpty(data)) {
            ByteArray(0)
        } else {
            data.toByteArray()
        }
    }
}
