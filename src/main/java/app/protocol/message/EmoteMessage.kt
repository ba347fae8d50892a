/*
 * Decodes an emote payload by passing the whole body to CrImEmoteData.fromByteBuffer.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.CrImEmoteData
import java.nio.ByteBuffer

class EmoteMessage : MessageBody() {
    lateinit var data: CrImEmoteData

    override fun writeTo(buffer: ByteBuffer) {
        data = CrImEmoteData.fromByteBuffer(buffer)
    }
}
