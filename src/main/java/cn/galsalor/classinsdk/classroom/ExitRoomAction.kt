/*
 * No-argument callback that exits the room with code 0.
 */
package cn.galsalor.classinsdk.classroom

 internal class ExitRoomAction(private val activity: ClassRoomActivity) : () -> Unit {
    override fun invoke() {
        activity.exitClassRoom(0)
    }
}
