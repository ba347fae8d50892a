/*
 * Exposes the parsed settings through data, which throws UninitializedPropertyAccessException if
 * read before readFrom has run.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.CrDefaultSettingInfo
import java.nio.ByteBuffer

/**
 * 消息体由 [CrDefaultSettingInfo] 解析。
 */
class DefaultSettingInfoResponse : MessageBody() {
    lateinit var data: CrDefaultSettingInfo

    override fun readFrom(buffer: ByteBuffer) {
        data = CrDefaultSettingInfo.fromByteBuffer(buffer)
    }

}
