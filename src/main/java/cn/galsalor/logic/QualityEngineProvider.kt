package cn.galsalor.logic

import app.obvotix.ObvoTixManager

internal object QualityEngineProvider : () -> ObvoTixManager {
    /**
     * Reads the engine on every call instead of holding it, so it always returns the current
     * EngineManager.cqtEngine.
     */
    override fun invoke(): ObvoTixManager {
        return EngineManager.cqtEngine
    }
}
