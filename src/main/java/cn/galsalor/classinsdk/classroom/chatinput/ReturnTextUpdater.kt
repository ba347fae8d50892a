/*
 * Runnable that sets the panel's right title text to the "returning" string resource.
 */
package cn.galsalor.classinsdk.classroom.chatinput

import cn.galsalor.classinsdk.R

class ReturnTextUpdater(private val owner: ClassroomPanel.JsBridge) : Runnable {
    override fun run() {
        owner.panel.titleRightText.setText(owner.panel.context.getString(R.string.returning))
    }
}
