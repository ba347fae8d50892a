/*
 * Runnable that logs the image path, then passes the key and a built address to the panel
 * callback's onUrl. The call is skipped when no callback is set.
 */
package cn.galsalor.classinsdk.classroom.chatinput

import cn.galsalor.classin.logger.Logging
import cn.galsalor.classinsdk.common.AppContext

class SendImageTask(private val owner: ClassroomPanel.JsBridge,
                    private val path: String,
                    private val key: String) :
        Runnable {
    override fun run() {
        // For example, an app key "abc/" and path "/x.png" combine to "abc/x.png".
        Logging.debug(ClassroomPanel.getLogger(owner.panel)) { "open image $path" }

        // the host without its last character, followed by the path
        ClassroomPanel.getCallback(owner.panel)?.onUrl(key, AppContext.getAppKey().let { host -> host.substring(0, host.length - 1) } + path)
    }
}
