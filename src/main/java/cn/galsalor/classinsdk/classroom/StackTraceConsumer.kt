/*
 * Prints the stack trace of each throwable an Rx stream delivers.
 */
package cn.galsalor.classinsdk.classroom

import io.reactivex.functions.Consumer

object StackTraceConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
