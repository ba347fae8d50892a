/*
 * Decodes the entire body as one CrDefaultSettingInfo with no leading fields, the same layout
 * DefaultSettingDataResponse reads.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.CrDefaultSettingInfo
import java.nio.ByteBuffer

class DefaultSettingResponse : MessageBody() {
    lateinit var data: CrDefaultSettingInfo
    override fun readFrom(buffer: ByteBuffer) {
        data = CrDefaultSettingInfo.fromByteBuffer(buffer)
    }

}
