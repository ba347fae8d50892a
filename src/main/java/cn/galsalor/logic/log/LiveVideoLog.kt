/*
 * Lazy log message for a sent live video frame, built on invoke.
 */
package cn.galsalor.logic.log

import cn.galsalor.protocol.model.CrMediaVideoData

internal class LiveVideoLog(val data: CrMediaVideoData) : Function0<String> {
    override fun invoke() = "send live video $data"

}
