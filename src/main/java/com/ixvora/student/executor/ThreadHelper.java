package com.ixvora.student.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the calling thread on a shared pool of background threads. The first argument is
 * the caller's task kind; all kinds share the pool.
 */
public class ThreadHelper {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void execute(int type, Runnable runnable) {
        POOL.execute(runnable);
    }
}
