/*
 * Function object that returns EngineManager.lbEngine, read again on each call.
 */
package cn.galsalor.logic

import app.obvotix.ObvoTixManager

internal object LbEngineProvider : () -> ObvoTixManager {
    override fun invoke(): ObvoTixManager {
        return EngineManager.lbEngine
    }
}
