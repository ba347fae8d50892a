/*
 * Decodes the 33-byte layout written by OperationRequest (four longs, then the operation byte) and
 * packs it into a CrMemberBasic.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.CrMemberBasic
import java.nio.ByteBuffer

class MemberBasicResponse : MessageBody() {
    lateinit var data: CrMemberBasic

    override fun readFrom(buffer: ByteBuffer) {
        val cid = buffer.long
        val courseId = buffer.long
        val sid = buffer.long
        val targetUid = buffer.long
        val operation = buffer.get()
        data = CrMemberBasic(cid, courseId, sid, targetUid, operation)
    }

}
