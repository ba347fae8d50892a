package cn.galsalor.logic

import app.obvotix.ObvoTixManager

internal object MessageEngineProvider : () -> ObvoTixManager {
    /**
     * Looks up EngineManager.messageEngine on every call instead of caching it.
     */
    override fun invoke(): ObvoTixManager {
        return EngineManager.messageEngine
    }
}
