/*
 * Decodes a 37-byte header (flags int, three longs, operation byte, timestamp long), then a
 * count-prefixed list of CrMemberEquipments built from long pairs.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.CrMemberEquipments
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer

class EquipmentListResponse : MessageBody() {
    private var flags: Int = 0
    private var cid: Long = 0
    private var courseId: Long = 0
    private var sid: Long = 0
    private var operation: Byte = 0
    private var timestamp: Long = 0
    lateinit var equipments: List<CrMemberEquipments>

    override fun readFrom(buffer: ByteBuffer) {
        flags = buffer.int
        cid = buffer.long
        courseId = buffer.long
        sid = buffer.long
        operation = buffer.get()
        timestamp = buffer.long
        // 读取设备列表
        val count = buffer.int
        // 每个设备占 8 + 8 字节
        if (count < 0 || count > buffer.remaining() / (8 + 8)) {
            throw BufferUnderflowException()
        }
        equipments = Array(count) {
            // Arguments are read left to right, so each pair's first long goes to the first
            // constructor parameter.
            CrMemberEquipments(buffer.long, buffer.long)
        }.asList()
    }

}
