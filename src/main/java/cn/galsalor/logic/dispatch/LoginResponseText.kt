/*
 * Supplies the fixed text that LoginHandler logs on each login response.
 */
package cn.galsalor.logic.dispatch

internal object LoginResponseText : () -> String {
    override fun invoke(): String = "\u767b\u9646\u54cd\u5e94"
}
