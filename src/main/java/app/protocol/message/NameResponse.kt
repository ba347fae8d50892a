/*
 * Reads two ids, a string and a trailing int count. All four values are stored privately.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import java.nio.ByteBuffer

class NameResponse : MessageBody() {

    private var cid: Long = 0
    private var sid: Long = 0
    private var content: String = ""
    private var count: Int = 0

    /**
     * The count follows the string, so it can be read only after the whole string has been
     * consumed.
     */
    override fun readFrom(buffer: ByteBuffer) {
        // cid
        cid = buffer.long
        // sid
        sid = buffer.long
        // content
        content = buffer.readCString()
        // count
        count = buffer.int
    }
}
