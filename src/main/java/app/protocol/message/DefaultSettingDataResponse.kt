/*
 * Decodes the whole body as a single CrDefaultSettingInfo with no prefix fields; data stays
 * uninitialized until readFrom runs.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.CrDefaultSettingInfo
import java.nio.ByteBuffer

class DefaultSettingDataResponse : MessageBody() {
    lateinit var data: CrDefaultSettingInfo

    override fun readFrom(buffer: ByteBuffer) {
        data = CrDefaultSettingInfo.fromByteBuffer(buffer)
    }

}
