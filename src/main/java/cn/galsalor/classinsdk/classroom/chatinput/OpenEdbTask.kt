/*
 * Suspend task that logs the path at debug level and passes it to the panel callback's onEdbUrl
 * with an empty first argument; the call is skipped when no callback is set.
 */
package cn.galsalor.classinsdk.classroom.chatinput

import cn.galsalor.classin.logger.Logging
import kotlinx.coroutines.CoroutineScope

internal class OpenEdbTask(private val owner: ClassroomPanel.JsBridge, private val path: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Logging.debug(ClassroomPanel.getLogger(owner.panel)) { "open edb $path" }
        ClassroomPanel.getCallback(owner.panel)?.onEdbUrl("", path)
    }
}
