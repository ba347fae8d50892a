package cn.galsalor.logic

import app.obvotix.ObvoTixManager

internal object MessageEngineProvider : () -> ObvoTixManager {
    /**
     * Looks up EngineManager.msgEngine on every call instead of caching it.
     */
    override fun invoke(): ObvoTixManager {
        return EngineManager.msgEngine
    }
}
