/*
 * Decodes a room member list: a room id, a type byte, a time long, a timeout int, and an int count
 * of members, each with an id, a C string name and two bytes. A trailing string and a version int
 * come last.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.MemberBasic
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer

class MemberListReceived : MessageBody() {
    var room_id: Long = 0L
        private set
    private var type: Byte = 0
    private var unix_second: Long = 0L
    private var timeout: Int = 0
    private var str: String = ""
    lateinit var memberList:List<MemberBasic>
    private var version: Int = 0

    override fun writeTo(buffer: ByteBuffer) {
        room_id = buffer.long
        type = buffer.get()
        unix_second = buffer.long
        timeout = buffer.int
        val count = buffer.int
        // Each member is taken to use at least 11 bytes (8-byte id, 1 string byte, 2 single
        // bytes), which bounds the count by the remaining data.
        if (count < 0 || count > buffer.remaining() / 11) {
            throw BufferUnderflowException()
        }
        memberList = Array(count){
            val member_user_id = buffer.long
            val userName = buffer.readCString()
            val ident = buffer.get()
            val deviceId = buffer.get()
            MemberBasic(member_user_id,userName,ident,deviceId)
        }.asList()
        // The trailing string and version follow the last member, so every member read must
        // consume exactly its own bytes.
        str = buffer.readCString()
        version = buffer.int

    }
}
