/*
 * Runnable wrapper that records the posting thread and time and measures the wall-clock
 * milliseconds and thread CPU nanoseconds of its run, reporting both to a TaskListener.
 */
package com.syrenor.sdk.core.dispatch;

import android.os.Debug;
import android.os.Handler;

/**
 * CCPHandler计时任务。
 */
public class TimedTask implements Runnable {

    private static final String FORMAT_FULL = "taskName = %s|token = %s|handler = %s|threadName = %s|threadId = %d|priority = %d|addTime = %d|delayTime = %d|usedTime = %d|cpuTime = %d|started = %b";
    private static final String FORMAT_SHORT = "taskName = %s|addTime = %d|delayTime = %d|usedTime = %d|cpuTime = %d|started = %b";

    final Handler handler;
    final Runnable task;
    final Object token;
    final Thread thread;
    final TaskListener listener;

    final String taskName;
    String threadName;
    long threadId;
    int priority;

    long addTime;
    long delayTime;
    long usedTime;
    long cpuTime;
    boolean started = false;

    public TimedTask(Runnable task, Object token, Handler outerHandler, Thread thread, TaskListener listener) {
        this.task = task;
        // The name is the task's class name plus "_" and the text after the first "|" of toString,
        // provided the bar is not at index 0. A class com.a.Foo whose toString is "x|load" gives
        // "com.a.Foo_load".
        String c = task.getClass().getName();
        String s = task.toString();
        if(!StringUtil.isNullOrNil(s)) {
            int c_index = s.indexOf("|");
            if(c_index > 0) {
                c += ("_" + s.substring(c_index + 1 ));
            }
        }
        this.taskName = c;
        this.token = token;
        this.handler = outerHandler;
        this.thread = thread;
        // A null thread leaves threadName null, and threadId and priority 0.
        if(thread != null) {
            this.threadName = thread.getName();
            this.threadId = thread.getId();
            this.priority = thread.getPriority();
        }
        this.listener = listener;
        this.addTime = System.currentTimeMillis();
    }

    @Override
    public void run() {
        usedTime = System.currentTimeMillis();
        cpuTime = Debug.threadCpuTimeNanos();
        started = true;
        // If task.run throws, usedTime and cpuTime keep their start readings and no listener call
        // is made. Otherwise onTaskExecuted comes before onTaskTimed, which receives this wrapper
        // as the task.
        task.run();
        usedTime = System.currentTimeMillis() - usedTime;
        cpuTime = Debug.threadCpuTimeNanos() - cpuTime;

        if(listener == null) {
            return ;
        }
        listener.onTaskExecuted(task, this);
        listener.onTaskTimed(this, thread, usedTime, cpuTime);
    }

    public interface TaskListener {
        public void onTaskExecuted(Runnable task, TimedTask timedTask);
        public boolean onTaskTimed(Runnable task, Thread threadInfo, long usedTime, long cpuTime);
    }

}
