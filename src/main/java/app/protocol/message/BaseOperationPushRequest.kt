/*
 * Serializes a CrBaseOperation into a fixed big-endian body of four longs (cid, courseId, sid,
 * targetUid) followed by the operation byte, in the order toByteArray writes them.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.ByteBody
import cn.galsalor.protocol.model.CrBaseOperation
import java.nio.ByteBuffer

/**
 * [BaseOperationRequest] 副本
 */
class BaseOperationPushRequest(private val operation: CrBaseOperation) : ByteBody() {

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
     * 8 × 4 + 1 = 33 bytes, and toByteArray fills the buffer exactly, so array() returns no
     * trailing padding.
     */
    override fun length(): Int = 8 + 8 + 8 + 8 + 1

}
