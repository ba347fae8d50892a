/*
 * Lazy log message for a mute setting operation, built on invoke.
 */
package cn.galsalor.logic.log

import cn.galsalor.protocol.model.CrBaseOperation

internal class MuteSettingLog(val operation: CrBaseOperation) : Function0<String> {

    override fun invoke() = "===> Mute Setting $operation"

}
