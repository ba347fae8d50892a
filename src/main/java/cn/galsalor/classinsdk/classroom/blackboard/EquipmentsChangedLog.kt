/*
 * Function object returning a log line naming user.messageSeen as the user whose equipments
 * changed.
 */
package cn.galsalor.classinsdk.classroom.blackboard

import app.protocol.message.TimeRangeReceived

internal class EquipmentsChangedLog(val user: TimeRangeReceived) : () -> String {

    override fun invoke(): String {
        return "user ${user.messageSeen} equipments changed"
    }
}
