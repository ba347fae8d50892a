/*
 * Function object that returns EngineManager.mediaUdpEngine, read again on each call.
 */
package cn.galsalor.logic

import app.obvotix.ObvoTixManager

internal object MediaUdpEngineProvider : () -> ObvoTixManager {
    override fun invoke(): ObvoTixManager {
        return EngineManager.mediaUdpEngine
    }
}
