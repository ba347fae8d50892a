/*
 * Decodes a revision and a count, then count pairs of a key byte and an int value, kept in read
 * order.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import java.nio.ByteBuffer

class FlagMapMessage : MessageBody() {
    private var revision: Int = 0
    lateinit var flags: Map<Byte, Int>

    override fun writeTo(buffer: ByteBuffer) {
        revision = buffer.int
        val count = buffer.int
        val map = LinkedHashMap<Byte, Int>()
        for (i in 0 until count) {
            // The key is read before the value; a repeated key overwrites the earlier value.
            map[buffer.get()] = buffer.int
        }
        flags = map.toMap()
    }
}
