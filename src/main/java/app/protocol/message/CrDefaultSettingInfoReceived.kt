/*
 * Decodes the whole message body into a CrDefaultSettingInfo by passing the buffer, with a true
 * argument, to that model's reader.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.CrDefaultSettingInfo
import java.nio.ByteBuffer

class CrDefaultSettingInfoReceived : MessageBody(){

    lateinit var data: CrDefaultSettingInfo

    override fun writeTo(buffer: ByteBuffer) {
        data = CrDefaultSettingInfo.fromByteBuffer(
            buffer, true)
    }

}
