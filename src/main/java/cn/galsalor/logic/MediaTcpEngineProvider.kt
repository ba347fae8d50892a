/*
 * Function object that returns EngineManager.mediaTcpEngine, read again on each call.
 */
package cn.galsalor.logic

import app.obvotix.ObvoTixManager

internal object MediaTcpEngineProvider : () -> ObvoTixManager {
    override fun invoke(): ObvoTixManager {
        return EngineManager.mediaTcpEngine
    }
}
