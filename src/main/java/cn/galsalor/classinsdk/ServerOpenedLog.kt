/*
 * Builds a lazy log message that the server opened, with the state's name.
 */
package cn.galsalor.classinsdk

import cn.galsalor.logic.utils.BusinessState

internal class ServerOpenedLog(private val state: BusinessState) : () -> String {
    override fun invoke(): String {
        return "Server Opened ===> ${state.name}"
    }
}
