/*
 * Encodes a CrBaseOperation into 33 big-endian bytes: cid, courseId, sid and targetUid as longs,
 * then the operation byte, the layout MemberBasicResponse reads.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.ByteBody
import cn.galsalor.protocol.model.CrBaseOperation
import java.nio.ByteBuffer

class OperationRequest(private val operation: CrBaseOperation) : ByteBody() {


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
     * Kept equal to the writes in toByteArray so array() holds exactly the body.
     */
    override fun length(): Int = 8 + 8 + 8 + 8 + 1
}
