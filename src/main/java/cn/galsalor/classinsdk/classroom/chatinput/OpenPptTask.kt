/*
 * Suspend task that logs the path, then hands name, path and file id to the panel callback's
 * onTextOpen; when the panel has no callback, only the log runs.
 */
package cn.galsalor.classinsdk.classroom.chatinput

import cn.galsalor.classin.logger.Logging
import kotlinx.coroutines.CoroutineScope

internal class OpenPptTask(private val owner: ClassroomPanel.JsBridge,
                           private val path: String, private val name: String,
                           private val fileId: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Logging.debug(ClassroomPanel.getLogger(owner.panel)) { "open ppt $path" }
        ClassroomPanel.getCallback(owner.panel)?.onTextOpen(name, path, fileId)
    }
}
