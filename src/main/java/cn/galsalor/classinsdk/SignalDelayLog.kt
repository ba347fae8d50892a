/*
 * Builds the signal log line from two shared IntRef boxes, reading their values when invoked
 * rather than when constructed.
 */
package cn.galsalor.classinsdk

import kotlin.jvm.internal.Ref

class SignalDelayLog(
    private val delayRef: Ref.IntRef,
    private val lossRef: Ref.IntRef
) : () -> String {
    override operator fun invoke(): String {
        return "CQT ===> \u5ef6\u65f6 " + delayRef.element + " \u4e22\u5e27 " + lossRef.element
    }
}
