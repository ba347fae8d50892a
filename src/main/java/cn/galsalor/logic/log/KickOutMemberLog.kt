/*
 * Lazy log message for kicking out a member, built only when invoked.
 */
package cn.galsalor.logic.log

import cn.galsalor.protocol.model.CrBaseOperation

internal class KickOutMemberLog(val operation: CrBaseOperation) : Function0<String> {
    override fun invoke(): String = "===>  Kick Out Member $operation"

}
