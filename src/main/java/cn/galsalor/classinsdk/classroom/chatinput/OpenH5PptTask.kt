/*
 * Suspend task that logs the URL and then, if the panel has a callback, forwards the file id, URL,
 * width, height, page index and enabled flag to one of two handlers chosen by format.
 */
package cn.galsalor.classinsdk.classroom.chatinput

import cn.galsalor.classin.logger.Logging
import kotlinx.coroutines.CoroutineScope

internal class OpenH5PptTask(
        private val owner: ClassroomPanel.JsBridge,
        private val url: String,
        private val format: String,
        private val fileId: String,
        private val width: Int,
        private val height: Int,
        private val pageIndex: Int,
        private val isEnabled: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Logging.debug(ClassroomPanel.getLogger(owner.panel)) {
            "open h5 ppt $url"
        }
        // Without a callback only the log line runs; the two !! calls below depend on this
        // non-null check.
        if (ClassroomPanel.getCallback(owner.panel) != null) {
            // The "i8" format goes to the PPT file handler, every other format to the H5 handler
            if (format == "i8") {
                ClassroomPanel.getCallback(owner.panel)!!.onPptFile(fileId, url, width, height, pageIndex, isEnabled)
            } else {
                ClassroomPanel.getCallback(owner.panel)!!.onH5Ppt(fileId, url, width, height, pageIndex, isEnabled)
            }
        }
    }

}
