/*
 * Decodes a member's session state from a fixed 33-byte layout: four longs (user id, join, leave
 * and last-play times) then one status byte.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import java.nio.ByteBuffer

/**
 * 成员状态
 */
class SessionStateReceived : MessageBody() {

    var memberUserId:Long = 0
        private set
    var joinTime:Long = 0
        private set
    var leaveTime:Long = 0L
        private set
    var lastPlayTime:Long = 0L
        private set
    var currentStatus:Byte = 0
        private set

    /**
     * The read order defines the wire layout. The setters are private, so only decoding changes
     * these values.
     */
    override fun writeTo(buffer: ByteBuffer) {
        memberUserId = buffer.long
        joinTime = buffer.long
        leaveTime = buffer.long
        lastPlayTime = buffer.long
        currentStatus = buffer.get()
    }
}
