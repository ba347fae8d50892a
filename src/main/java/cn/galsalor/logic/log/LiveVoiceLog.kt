/*
 * Lazy log message for sent live voice data, built on invoke.
 */
package cn.galsalor.logic.log

import cn.galsalor.protocol.model.CrMediaAudioData

internal class LiveVoiceLog(val data: CrMediaAudioData) : Function0<String> {
    override fun invoke() = "===> send live voice $data"
}
