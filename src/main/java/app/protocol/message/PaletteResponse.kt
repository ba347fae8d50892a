/*
 * Hands the body to MolePalette.fromByteBuffer and keeps the decoded palette.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.MolePalette
import java.nio.ByteBuffer

class PaletteResponse : MessageBody() {

    lateinit var data: MolePalette

    override fun readFrom(buffer: ByteBuffer) {
        data = MolePalette.fromByteBuffer(buffer)
    }
}
