/*
 * Decodes a room-state record in wire order: four ids, a name string, an 8-byte stamp and an
 * avatar string. Only the ids and the stamp are exposed.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import java.nio.ByteBuffer

/**
 *   8        8          8        8        name   8        avatar
 * +--------+----------+--------+--------+------+--------+--------+
 * | cid    | courseId | sid    | uid    | name | stamp  | avatar |
 * +--------+----------+--------+--------+------+--------+--------+
 */
class RoomStateResponse : MessageBody() {

    var cid: Long = 0
        private set
    var courseId: Long = 0
        private set
    var sid: Long = 0
        private set
    var targetUid: Long = 0
        private set
    private var name: String = ""
    var stamp: Long = 0
        private set
    private var avatar: String = ""

    /**
     * The stamp sits between the two strings, so the name must be read completely before the
     * stamp's 8 bytes are reachable.
     */
    override fun readFrom(buffer: ByteBuffer) {
        // cid
        cid = buffer.long
        courseId = buffer.long
        sid = buffer.long
        targetUid = buffer.long
        // name
        name = buffer.readCString()
        // stamp
        stamp = buffer.long
        // avatar
        avatar = buffer.readCString()
    }
}
