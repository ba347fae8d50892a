/*
 * Builds a lazy log message saying the server IP or port is invalid, with the business state.
 */
package cn.galsalor.classinsdk

import cn.galsalor.logic.utils.BusinessState

internal class InvalidAddressLog(private val state: BusinessState) : () -> String {
    override fun invoke(): String {
        return "Can't connect server,Invalid IP or PORT $state"
    }
}
