/*
 * Decodes a 4-byte sequence number and then a CrDefaultSettingInfo, so unlike the other
 * default-setting responses the settings do not start at the body's first byte.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.CrDefaultSettingInfo
import java.nio.ByteBuffer

class DefaultSettingIntResponse : MessageBody() {
    private var sequence: Int = 0
    lateinit var defaultSetting: CrDefaultSettingInfo

    override fun readFrom(buffer: ByteBuffer) {
        sequence = buffer.int
        defaultSetting = CrDefaultSettingInfo.fromByteBuffer(buffer)
    }

}
