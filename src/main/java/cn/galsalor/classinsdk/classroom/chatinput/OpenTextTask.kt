/*
 * Suspend task that logs the text value, then forwards name, text and id to the panel callback's
 * onPdfFile; the call is skipped when no callback is set.
 */
package cn.galsalor.classinsdk.classroom.chatinput

import cn.galsalor.classin.logger.Logging
import kotlinx.coroutines.CoroutineScope

internal class OpenTextTask(private val owner: ClassroomPanel.JsBridge,
                            private val text: String, private val name: String,
                            private val id: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Logging.debug(ClassroomPanel.getLogger(owner.panel)) { "open text $text" }
        ClassroomPanel.getCallback(owner.panel)?.onPdfFile(name, text, id)
    }
}
