/*
 * Decodes the body as one CrEnterNotifyData with no leading fields; data throws if read before
 * readFrom.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.CrEnterNotifyData
import java.nio.ByteBuffer

class EnterNotifyResponse : MessageBody() {
    lateinit var data: CrEnterNotifyData

    override fun readFrom(buffer: ByteBuffer) {
        data = CrEnterNotifyData.fromByteBuffer(buffer)
    }

}
