/*
 * Decodes a text payload by passing the whole body to CrImTextData.fromByteBuffer.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.CrImTextData
import java.nio.ByteBuffer

class TextMessage2 : MessageBody() {
    lateinit var data: CrImTextData

    override fun writeTo(buffer: ByteBuffer) {
        data = CrImTextData.fromByteBuffer(buffer)
    }
}
