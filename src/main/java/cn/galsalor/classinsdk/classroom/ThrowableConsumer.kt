/*
 * Casts any received object to Throwable, failing on other types, and passes it to handleError.
 */
package cn.galsalor.classinsdk.classroom

import io.reactivex.functions.Consumer

internal object ThrowableConsumer : Consumer<Any> {
    override fun accept(o: Any) {
        val t = o as Throwable
        handleError(t)
    }

    // Errors are ignored.
    fun handleError(t: Throwable) {
    }
}
