/*
 * Runnable that logs the video path and hands key, path, title, url and extra to the panel
 * callback's onVideoFile. When the callback is null, only the log line is written.
 */
package cn.galsalor.classinsdk.classroom.chatinput

import cn.galsalor.classin.logger.Logging

class SendVideoTask(private val owner: ClassroomPanel.JsBridge,
                    private val path: String,
                    private val key: String,
                    private val title: String,
                    private val url: String,
                    private val extra: String) :
        Runnable {
    override fun run() {
        Logging.debug(ClassroomPanel.getLogger(owner.panel)) { "open video name$path" }
        ClassroomPanel.getCallback(owner.panel)?.onVideoFile(key, path, title, url, extra)
    }
}
