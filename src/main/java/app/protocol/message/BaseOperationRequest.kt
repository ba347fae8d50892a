/*
 * Encodes a CrBaseOperation as a 33-byte big-endian body: cid, courseId, sid and targetUid as
 * longs, then the operation byte.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.ByteBody
import cn.galsalor.protocol.model.CrBaseOperation
import java.nio.ByteBuffer

/**
 * [CrBaseOperation] 协议消息体
 */
class BaseOperationRequest(private val operation: CrBaseOperation) : ByteBody() {

    override fun toByteArray(): ByteArray {
        // 消息字节大小供生成流使用
        val result = ByteBuffer.allocate(length())
        result.putLong(operation.cid)
        result.putLong(operation.courseId)
        result.putLong(operation.sid)
        result.putLong(operation.targetUid)
        result.put(operation.operation)
        return result.array()
    }

    /**
     * Must equal the bytes written in toByteArray; a smaller value would make a put throw
     * BufferOverflowException.
     */
    override fun length(): Int = 8 + 8 + 8 + 8 + 1

}
