package cn.galsalor.boxing.executor

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * One background thread shared by the picker's disk work (media store inserts, talk toggles).
 */
class AppExecutors private constructor() {
    private val diskIO: ExecutorService = Executors.newSingleThreadExecutor()

    fun execute(task: Runnable) {
        diskIO.execute(task)
    }

    companion object {
        private val instance = AppExecutors()

        @JvmStatic
        fun getInstance(): AppExecutors = instance
    }
}
