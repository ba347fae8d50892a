/*
 * Decodes and encodes a selector record as one big-endian byte block. The block holds five ints, a
 * length-prefixed correct-answer byte array, a length-prefixed all-answer array, a counted list of
 * members and three trailing ints. decode fills the fields from a byte array, and encode writes
 * the same layout back into a buffer sized by getLength. Members share the outer readBytes bounds
 * check, so corrupt lengths fail with BufferUnderflowException rather than allocating huge arrays.
 */
package cn.galsalor.classinsdk.classroom.model

import cn.galsalor.classinsdk.classroom.util.StringUtils

import java.nio.BufferUnderflowException
import java.nio.ByteBuffer
import java.nio.charset.Charset

/**
 * 选择题
 */
class SelectorToolGlobalDataInfo {

    var x: Int = 0
    var y: Int = 0
    var w: Int = 0
    var h: Int = 0

    var z: Int = 0
    /**
     * Byte count of correctAnswer on the wire; decode reads exactly this many bytes after it.
     */
    var correctAnswerNum: Int = 0
    var correctAnswer: ByteArray? = null
    var allAnswerNum: Int = 0
    var allAnswer: ByteArray? = null
    /**
     * Number of Member records that follow allAnswer.
     */
    var memberNum: Int = 0
    var members: MutableList<Member>? = null
    var sentTime: Int = 0
    var collectTime: Int = 0
    var curState: Int = 0

    /**
     * Scales x and y by the given ratio; params is not used.
     */
    fun convertSize(ratio: Float, params: IntArray) {
        this.x = scale(ratio, this.x)
        this.y = scale(ratio, this.y)
    }

    /**
     * Reads all fields from the given bytes.
     */
    fun decode(data: ByteArray) {
        val buffer = ByteBuffer.wrap(data)
        x = buffer.int
        y = buffer.int
        w = buffer.int
        h = buffer.int
        z = buffer.int
        correctAnswerNum = buffer.int
        correctAnswer = readBytes(buffer, correctAnswerNum)
        allAnswerNum = buffer.int
        allAnswer = readBytes(buffer, allAnswerNum)
        memberNum = buffer.int
        // each member takes at least 13 bytes: userId, nameSize, identity
        if (memberNum > buffer.remaining() / 13) {
            throw BufferUnderflowException()
        }
        members = ArrayList()

        for (i in 0 until memberNum) {
            val member = Member()
            member.decode(buffer)
            members!!.add(member)
        }
        sentTime = buffer.int
        collectTime = buffer.int
        curState = buffer.int
    }

    /**
     * Requires correctAnswer, allAnswer and members to be non-null. The count fields are written
     * as stored, not taken from the array sizes, so they must match those sizes for the output to
     * decode again.
     */
    fun encode(): ByteArray {
        val buffer = ByteBuffer.allocate(getLength())
        buffer.putInt(x)
        buffer.putInt(y)
        buffer.putInt(w)
        buffer.putInt(h)
        buffer.putInt(z)
        buffer.putInt(this.correctAnswerNum)
        buffer.put(this.correctAnswer)
        buffer.putInt(allAnswerNum)
        buffer.put(this.allAnswer)
        buffer.putInt(memberNum)
        for (i in members!!.indices) {
            buffer.put(members!![i].encode())
        }
        buffer.putInt(sentTime)
        buffer.putInt(collectTime)
        buffer.putInt(curState)
        return buffer.array()
    }


    /**
     * Sums the fixed ints with the variable parts. For example, with a 2-byte correctAnswer, a
     * 4-byte allAnswer and one member named "ab" (15 bytes), the result is 24+2+4+4+4+15+12 = 65.
     */
    fun getLength(): Int {
        var members_length = 0
        for (i in members!!.indices) {
            members_length += members!![i].length
        }
        // 24: x, y, w, h, z, correctAnswerNum; 4: allAnswerNum; 4: memberNum; 12: sentTime, collectTime, curState
        return 24 + correctAnswer!!.size + 4 + allAnswer!!.size + 4 + members_length + 12
    }





    /**
     * Returns false when members is null or empty, and true on the first member whose userId
     * matches.
     */
    fun isHasUser(userId: Long): Boolean {
        if (members != null) {
            if (members!!.size > 0) {
                for (i in members!!.indices) {
                    if (members!![i].userId == userId) {
                        return true
                    }
                }
            }
        }
        return false
    }

    override fun toString(): String {
        return "SelectorToolGlobalDataInfo : [  x =  " + x +
                ";  y =  " + y +
                ";  w =  " + w +
                ";  h =  " + h +
                ";  z =  " + z +
                ";  correctAnswerNum =  " + correctAnswerNum +
                ";  correctAnswer =  " + allAnswerNum +
                ";  memberNum =  " + memberNum +
                ";  members =  " + members +
                ";  sentTime =  " + sentTime +
                ";  collectTime =  " + collectTime +
                ";  curState =  " + curState + "; ]"
    }

    /**
     * Rejects a negative size or one larger than the bytes left before allocating, so a corrupt
     * length prefix cannot trigger an oversized allocation.
     */
    private fun readBytes(buffer: ByteBuffer, size: Int): ByteArray {
        if (size < 0 || size > buffer.remaining()) {
            throw BufferUnderflowException()
        }
        val bytes = ByteArray(size)
        buffer.get(bytes)
        return bytes
    }

    /**
     * Values at or below zero become 0, and others truncate toward zero, so 7 with ratio 0.5 gives
     * 3 and 100 with ratio 1.5 gives 150.
     */
    private fun scale(ratio: Float, size: Int): Int {
        return if (size > 0) {
            (size * ratio).toInt()
        } else 0
    }

    /**
     * Declared inner so that decode can use the enclosing class's bounds-checked readBytes.
     */
    inner class Member {
        var userId: Long = 0
            private set
        private var nameSize: Int = 0
        var name: String? = null
            private set
        var identity: Byte = 0
            private set

        /**
         * The layout is an 8-byte userId, a 4-byte nameSize, nameSize UTF-8 bytes of name, then
         * one identity byte.
         */
        fun decode(buffer: ByteBuffer) {
            this.userId = buffer.long
            this.nameSize = buffer.int
            val byteName = readBytes(buffer, nameSize)
            this.name = String(byteName, Charset.forName("UTF-8"))
            identity = buffer.get()
        }

        /**
         * Writes the stored nameSize but re-encodes name, so the two must agree for the record to
         * decode again.
         */
        fun encode(): ByteArray {
            val buffer = ByteBuffer.allocate(length)
            buffer.putLong(this.userId)
            buffer.putInt(this.nameSize)
            buffer.put(StringUtils.toUtf8Bytes(this.name))
            buffer.put(this.identity)
            return buffer.array()
        }

        /**
         * 12 covers the 8-byte userId and the 4-byte nameSize, and 1 covers identity. For example,
         * the name "ab" gives 12+2+1 = 15.
         */
        val length: Int
            get() = 12 + StringUtils.utf8Length(this.name) + 1

        override fun toString(): String {
            return "Member{" +
                    "userId=" + userId +
                    ", nameSize=" + nameSize +
                    ", name='" + name +
                    ", identity=" + identity +
                    '}'
        }
    }
}
