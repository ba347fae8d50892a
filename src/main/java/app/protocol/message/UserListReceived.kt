/*
 * Decodes a chat-room user list: room and owner ids, an int count, an int list size, then that
 * many entries of a long id and a C string name. A C string and an int close the message.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.UserBasic
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer

/**
 * 聊天室成员列表
 */
class UserListReceived : MessageBody(){

    private var roomId: Long = 0L
    private var ownerId: Long = 0L
    private var count: Int = 0

    lateinit var memberList: List<UserBasic>

    private var nextStartId: String = ""
    private var size: Int = 0

    override fun writeTo(buffer: ByteBuffer) {
        roomId = buffer.long
        ownerId = buffer.long
        count = buffer.int
        // listSize, not count, sets how many entries are read.
        val listSize = buffer.int
        // Each entry is taken to need at least 9 bytes (8-byte id plus 1 string byte), so a larger
        // size is rejected before allocation.
        if (listSize < 0 || listSize > buffer.remaining() / 9) {
            throw BufferUnderflowException()
        }
        memberList = Array<UserBasic>(listSize) {
            val userId = buffer.long
            val name = buffer.readCString()
            UserBasic(userId, name)
        }.asList()
        // The trailing string and int are read only after all entries, so each entry must be
        // consumed exactly.
        nextStartId = buffer.readCString()
        size = buffer.int
    }

}
