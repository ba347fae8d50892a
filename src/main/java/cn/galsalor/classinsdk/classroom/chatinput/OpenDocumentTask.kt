/*
 * Suspend task that logs the URL through an EdbOpenLog message, then hands the URL and title to
 * the panel callback's onUrl, skipping that call when no callback is set.
 */
package cn.galsalor.classinsdk.classroom.chatinput

import cn.galsalor.classin.logger.Logging
import kotlinx.coroutines.CoroutineScope

internal class OpenDocumentTask(private val owner: ClassroomPanel.JsBridge, private val url: String, private val title: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Logging.debug(ClassroomPanel.getLogger(owner.panel), EdbOpenLog(url))
        ClassroomPanel.getCallback(owner.panel)?.onUrl(url, title)
    }
}
