/*
 * Decodes an equipment operation message made of an int sequence number followed by a
 * CrEquipmentsOperation.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.CrEquipmentsOperation
import java.nio.ByteBuffer

/**
 * 教具操作接收类
 */
class CrEquipmentsOperationReceived:MessageBody(){

    lateinit var operation:CrEquipmentsOperation
    private var seq:Int = 0

    override fun writeTo(buffer: ByteBuffer) {
        // The sequence number comes first on the wire, so it must be read before the operation.
        seq = buffer.int
        operation = CrEquipmentsOperation.fromByteBuffer(buffer)
    }
}
