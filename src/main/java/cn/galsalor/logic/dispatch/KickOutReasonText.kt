/*
 * Supplies the fixed text that LoginHandler logs when a kick-out packet arrives.
 */
package cn.galsalor.logic.dispatch

internal object KickOutReasonText : () -> String {
    override fun invoke(): String = "\u7528\u6237\u88ab\u8e22\u51fa"
}
