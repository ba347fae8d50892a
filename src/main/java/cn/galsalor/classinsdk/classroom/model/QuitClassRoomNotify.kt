/*
 * Holds lesson, course, school and user ids plus an identity byte, and builds an instance by
 * reading those values in that order from a ByteBuffer.
 */
package cn.galsalor.classinsdk.classroom.model

import java.nio.ByteBuffer

data class QuitClassRoomNotify (
        var lessonId: Long = 0,
        var courseId: Long = 0,
        var schoolId: Long = 0,
        var userId: Long = 0,
        var identity: Byte = 0
                               ) {


    companion object {

        /**
         * Reads 33 bytes from the buffer's position, in the buffer's byte order (big-endian unless
         * changed): four 8-byte longs, then one byte; fewer remaining bytes throws
         * BufferUnderflowException.
         */
        fun fromByteBuffer(buffer: ByteBuffer): QuitClassRoomNotify {
            val lessonId = buffer.long
            val courseId = buffer.long
            val schoolId = buffer.long
            val userId = buffer.long
            val identity = buffer.get()
            return QuitClassRoomNotify(lessonId, courseId, schoolId, userId, identity)
        }

        /**
         * Always reports false.
         */
        fun isSameClassRoom(sid:Long,courseId:Long,lessonId:Long):Boolean{
           return false
        }

    }


}
