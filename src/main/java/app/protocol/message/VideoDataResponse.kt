/*
 * Hands the body to CrMediaVideoData.fromByteBuffer and keeps the decoded chunk.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.CrMediaVideoData
import java.nio.ByteBuffer

class VideoDataResponse : MessageBody() {

    lateinit var data: CrMediaVideoData

    override fun readFrom(buffer: ByteBuffer) {
        data = CrMediaVideoData.fromByteBuffer(buffer)
    }
}
