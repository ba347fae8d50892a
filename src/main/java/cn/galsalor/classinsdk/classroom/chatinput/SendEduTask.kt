/*
 * Runnable that logs the path and forwards key, path and url to the panel callback's onTextFile.
 * When the callback is null, only the log line is written.
 */
package cn.galsalor.classinsdk.classroom.chatinput

import cn.galsalor.classin.logger.Logging

class SendEduTask(private val owner: ClassroomPanel.JsBridge,
                  private val path: String,
                  private val key: String,
                  private val url: String) :
        Runnable {
    override fun run() {
        Logging.debug(ClassroomPanel.getLogger(owner.panel)) { "open edu $path" }
        ClassroomPanel.getCallback(owner.panel)?.onTextFile(key, path, url)
    }
}
