/*
 * Encodes a CrEquipmentsOperation as a fixed 41-byte big-endian record: cid, courseId, sid and
 * targetUid as longs, then the operation byte, then equipments as a long.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.ByteBody
import cn.galsalor.protocol.model.CrEquipmentsOperation
import java.nio.ByteBuffer

/**
 * int64_t cid;
 * int64_t uid;
 * int64_t identity;
 * int64_t user_id;
 * int8_t op;
 * int64_t equipments;
 */
class CrEquipmentsOperationSend(
    private val operation: CrEquipmentsOperation
):ByteBody(){

    override fun toByteArray(): ByteArray {
        val buff = ByteBuffer.allocate(length())
        buff.putLong(operation.cid)
        buff.putLong(operation.courseId)
        buff.putLong(operation.sid)
        buff.putLong(operation.targetUid)
        buff.put(operation.operation)
        buff.putLong(operation.equipments)
        return buff.array()
    }

    override fun length(): Int {
        // 41 = four longs (32) + one operation byte + one equipments long (8).
        return 41
    }

}
