/*
 * Deferred half of onEdtUrl: closes the indicator, then toggles the theme controller's background
 * to the given url.
 */
package cn.galsalor.classinsdk.classroom

/**
 * 设置背景URL
 */
internal class NotifyUrlRunnable(val owner: ClassRoomFileListener, val url: String) : Runnable {

    override fun run() { //设置背景
        ClassRoomActivity.getPopupWindow(owner.activity)?.closeIndicator()
        ClassRoomActivity.getThemeController(owner.activity)?.toggleBackground(url)
    }
}
