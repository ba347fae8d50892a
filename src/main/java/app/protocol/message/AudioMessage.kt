/*
 * Decodes an audio payload by handing the whole body to CrMediaAudioData.fromByteBuffer and
 * keeping the result in data.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.CrMediaAudioData
import java.nio.ByteBuffer

class AudioMessage : MessageBody() {
    lateinit var data: CrMediaAudioData

    override fun writeTo(buffer: ByteBuffer) {
        data = CrMediaAudioData.fromByteBuffer(buffer)
    }
}
