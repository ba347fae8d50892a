/*
 * Decodes a class-info message from a ByteBuffer, in this order: an int flag, start and end longs,
 * a ClassInfo from its own reader, then an int count.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.ClassInfo
import java.nio.ByteBuffer

/**
 * 课堂信息
 */
class ClassInfoReceived:MessageBody(){

    private var  flag :Int = 0
    private var  startTime:Long = 0L
    private var  endTime:Long = 0L
    lateinit var info : ClassInfo

    private var count:Int = 0

    override fun writeTo(buffer: ByteBuffer) {
        flag = buffer.int
        startTime = buffer.long
        endTime = buffer.long
        // ClassInfo.fromByteBuffer must leave the position right after its data, because count is
        // read next.
        info = ClassInfo.fromByteBuffer(buffer)
        count = buffer.int
    }
}
