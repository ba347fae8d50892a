/*
 * Decodes a fixed-layout base-info reply into a status code and a CRBaseInfo. Fields are read in
 * wire order from the buffer's current position, using ByteBuffer's default big-endian order. The
 * body takes 50 bytes: 4 for code, 24 for the three ids, 1 for the group byte, 8 skipped, 4 each
 * for playTime, auxFileId and videoToken, and 1 for numServer.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.CRBaseInfo
import java.nio.ByteBuffer

class BaseInfoResponse : MessageBody() {

    var code: Int = 0
        private set

    /**
     * This stays uninitialised until readFrom finishes, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var data: CRBaseInfo

    override fun readFrom(buffer: ByteBuffer) {
        // code
        code = buffer.int
        // cid
        val cid = buffer.long
        // courseId
        val courseId = buffer.long
        // sid
        val sid = buffer.long
        // multicastGroup
        val multicastGroup = buffer.get()
        // two ints that are skipped
        buffer.int
        // Both ints are consumed only to move the position, so the fields after them line up with
        // their wire offsets.
        buffer.int
        // playTime
        val playTime = buffer.int
        // auxFileId
        val auxFileId = buffer.int
        // numServer
        val numServer = buffer.get()
        // videoToken
        val videoToken = buffer.int
        // baseInfo
        data = CRBaseInfo(cid, courseId, sid, multicastGroup, playTime, auxFileId, numServer, videoToken)
    }
}
