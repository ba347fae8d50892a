/*
 * Hands the whole body to MoleFootPath.fromByteBuffer and keeps the result.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.MoleFootPath
import java.nio.ByteBuffer

class FootPathResponse : MessageBody() {
    lateinit var data: MoleFootPath

    override fun readFrom(buffer: ByteBuffer) {
        data = MoleFootPath.fromByteBuffer(buffer)
    }
}
