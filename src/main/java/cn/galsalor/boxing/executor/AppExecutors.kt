package cn.galsalor.boxing.executor

import android.os.Handler
import android.os.Looper

/**
 * Runs the tasks handed to it on the main thread, after the caller's turn: the picker's media store
 * inserts and the chat's talk toggles, which set the chat input's text and so must run where views
 * may be touched.
 */
class AppExecutors private constructor() {
    private val mainThread = Handler(Looper.getMainLooper())

    fun execute(task: Runnable) {
        mainThread.post(task)
    }

    companion object {
        private val instance = AppExecutors()

        @JvmStatic
        fun getInstance(): AppExecutors = instance
    }
}
