/*
 * Decodes a close notice into CrCloseNotifyData from three longs, one byte and a string.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.CrCloseNotifyData
import java.nio.ByteBuffer

class CloseNotifyMessage : MessageBody() {
    lateinit var data: CrCloseNotifyData

    override fun writeTo(buffer: ByteBuffer) {
        // Arguments are evaluated left to right, so their order here is the wire order; reordering
        // them would shift every field.
        data = CrCloseNotifyData(
            buffer.long,
            buffer.long,
            buffer.long,
            buffer.get(),
            readCString(buffer)
        )
    }
}
