/*
 * Decodes an event header of three ids and a type string. When the type is Snapshot, it also reads
 * a length-prefixed UTF-8 timestamp and keeps it as a decimal string.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer
import java.nio.charset.Charset

class EventMessage : MessageBody() {

    private var cid: Long = 0
    private var courseId: Long = 0
    private var sid: Long = 0
    /**
     * For any type other than Snapshot, snapshotTime keeps its empty-string default.
     */
    private var type: String = ""
    var snapshotTime: String = ""
        private set

    override fun readFrom(buffer: ByteBuffer) {
        // cid
        cid = buffer.long
        // courseId
        courseId = buffer.long
        // sid
        sid = buffer.long
        // type
        type = buffer.readCString()
        // snapshotTime
        if (type.equals("Snapshot", ignoreCase = true)) {
            val snapshotTimeLength = buffer.int
            // The length is checked before allocating, so a negative value or one larger than the
            // remaining bytes raises BufferUnderflowException instead of a bad array size.
            if (snapshotTimeLength < 0 || snapshotTimeLength > buffer.remaining()) {
                throw BufferUnderflowException()
            }
            val snapshotTimeArr = ByteArray(snapshotTimeLength)
            buffer.get(snapshotTimeArr)
            val charset = Charset.forName("UTF-8")
            snapshotTime = String(snapshotTimeArr, charset)
            // The text is parsed as a long and integer-divided by 1000, so "12345" becomes "12".
            // Non-numeric text throws NumberFormatException.
            snapshotTime = (snapshotTime.toLong() / 1000).toString()
        }
    }
}
