/*
 * Builds, when invoked, a log line showing the media server name taken from a ResultMessage.
 */
package cn.galsalor.classinsdk

import app.protocol.message.ResultMessage

internal class MediaServerNameLog(val server:ResultMessage) : () -> String{
    override fun invoke(): String {
        return " ====> Media Server Name is ${server.message}"
    }
}
