/*
 * Serves as an RxJava error consumer; accept forwards each Throwable to handleError, which
 * discards it.
 */
package cn.galsalor.classinsdk

import io.reactivex.functions.Consumer

internal object ErrorIgnoringConsumer:Consumer<Throwable>{
    // Errors are ignored.
    fun handleError(e: Throwable) {
    }

    override fun accept(t: Throwable) {
        handleError(t)
    }
}
