/*
 * Reads a status int followed by a string holding JSON, then parses that JSON into CdnInfo with
 * Gson.
 */
package app.protocol.message

import cn.galsalor.obvotix.mina.protocol.MessageBody
import cn.galsalor.protocol.model.CdnInfo
import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import java.nio.ByteBuffer

class CdnInfoResponse : MessageBody() {

    var code: Int = 0
        private set
    private var json: String? = null
    var cdnInfo: CdnInfo? = null
        private set

    override fun readFrom(buffer: ByteBuffer) {
        // code
        code = buffer.int
        // json
        json = buffer.readCString()
        // cdnInfo
        json?.let {
            val gson = Gson()
            // Kotson's reified fromJson takes its target type, CdnInfo, from the property being
            // assigned, and malformed JSON makes Gson throw instead of leaving cdnInfo null.
            cdnInfo = gson.fromJson(it)
        }
    }
}
