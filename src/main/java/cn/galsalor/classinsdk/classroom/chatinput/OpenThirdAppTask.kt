/*
 * Suspend task that logs the app name, then forwards the URL, app name, package name, action and
 * extra to the panel callback's onThirdPartyFile in that order.
 */
package cn.galsalor.classinsdk.classroom.chatinput

import cn.galsalor.classin.logger.Logging
import kotlinx.coroutines.CoroutineScope

internal class OpenThirdAppTask(private val owner: ClassroomPanel.JsBridge,
                                private val appName: String, private val url: String,
                                private val packageName: String, private val action: String,
                                private val extra: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Logging.debug(ClassroomPanel.getLogger(owner.panel)) { "open third app $appName" }
        // The ?. call skips the handoff when the panel has no callback, but the log above still
        // runs.
        ClassroomPanel.getCallback(owner.panel)?.onThirdPartyFile(url, appName, packageName, action, extra)
    }
}
