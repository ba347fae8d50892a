/*
 * Runnable that empties the panel's title-right text view when run.
 */
package cn.galsalor.classinsdk.classroom.chatinput

internal class ClearTextRunnable(private val owner: ClassroomPanel.JsBridge) : Runnable {

    override fun run() {
        ClassroomPanel.getTitleRightText(owner.panel).text = ""
    }

}
