/*
 * Posts Runnables through a ListenerHandler and remembers, for each Runnable, the TimedTask
 * wrapper that is actually queued, so that cancel can remove it. Entries are added on onTaskPosted
 * and dropped on onTaskRemoved or cancel. Timing reports go to one static DispatchListener shared
 * by all instances.
 */
package com.syrenor.sdk.core.dispatch;

import android.os.Looper;
import android.os.Message;

import com.syrenor.sdk.core.log.CallStack;
import com.syrenor.sdk.core.log.Logger;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

public class TaskHandler  implements ListenerHandler.MessageListener{

	/**objModule 输出日志*/
	private static final String logTag = Logger.getLogTag(TaskHandler.class);

    /** 内部handler */
	private ListenerHandler handler;
	
	/** 全局监听 */
    private static DispatchListener listener;

	/** 没有触发执行的任务。 */
	private ConcurrentHashMap<Runnable, WeakReference<TimedTask>> pendingTasks =
            new ConcurrentHashMap<Runnable, WeakReference<TimedTask>>();

	/**
	 * 使用当前线程队列初始化CCPHandler
	 */
	public TaskHandler() {
		// Binds to the calling thread's Looper. A looper thread named initThread is only logged
		// with a call stack, and construction still succeeds.
		this.handler = new ListenerHandler(this);
        if(!getLooper().getThread().getName().equals("initThread")) {
            return;
        }
        CallStack stack = new CallStack();
        Logger.log(logTag, "CCPHandler can not init handler with initThread looper, stack %s", stack);
	}
	
	/**
	 * 使用线程队列初始化CCPHandler
	 * @param looper 线程队列
	 */
	public TaskHandler(Looper looper) {
		this.handler = new ListenerHandler(looper, this);
        if(!getLooper().getThread().getName().equals("initThread")) {
            return;
        }
        CallStack stack = new CallStack();
        Logger.log(logTag, "CCPHandler can not init handler with initThread looper, stack %s", stack);
	}

    public final Looper getLooper() {
        return handler.getLooper();
    }

    @Override
	public String toString() {
		return "CCPHandler(" + super.getClass().getName() + ")";
	}

    @Override
	public void onMessage(Message msg) {
	}

    /* 以下实现ListenerHandler.MessageListener */
    @Override
    public boolean onDispatch(Message msg, Runnable task, Thread threadInfo, long usedTime,
                              long cpuTime) {
        if(listener != null) {
            return listener.onDispatch(msg, task, threadInfo, usedTime, cpuTime);
        }
        return false;
    }

    @Override
    public void onTaskPosted(Runnable task, TimedTask timedTask) {
        // Reposting the same Runnable replaces its entry, so only the latest wrapper is tracked.
        // The weak reference means the map does not keep the wrapper alive.
        pendingTasks.put(task, new WeakReference<TimedTask>(timedTask));
    }

    @Override
    public void onTaskRemoved(Runnable task, TimedTask timedTask) {
        WeakReference<TimedTask> ref = pendingTasks.get(task);
        // Removes the entry only when it still points to this wrapper, so a finished older posting
        // does not drop the entry of a newer posting of the same Runnable.
        if(ref != null && ref.get() != null && ref.get() == timedTask) {
            pendingTasks.remove(task);
        }
    }

    /**
    * 添加新的Runnable
    * @param runnable
     *               待执行的Runnable
    */
    public final boolean post(Runnable runnable) {
        return handler.post(runnable);
    }

    /**
	 * 延期指定时间执行后续Runnable
	 * @param runnable
	 *                待执行的Runnable
	 * @param delayMillis
	 *                延迟时间
	 */
    public final boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler.postDelayed(runnable, delayMillis);
    }


    /**
     * 仅可以取消指定时长内未被执行Runnable
     * @param runnable
     *               待取消的Runnable
     */
	public final void cancel(Runnable runnable) {
        if(runnable == null) {
            return ;
        }
        WeakReference<TimedTask> ref = pendingTasks.get(runnable);
        if(ref != null && ref.get() != null) {
            // Queued messages carry the wrapper as their callback, so removeCallbacks must get the
            // TimedTask rather than the original Runnable. If the wrapper was already collected,
            // only the map entry is dropped.
            handler.removeCallbacks(ref.get());
            Logger.d(logTag, "removeCallbacks %s ", runnable);
        }
        pendingTasks.remove(runnable);
	}

    public interface DispatchListener {
        public boolean onDispatch(Message msg, Runnable task, Thread threadInfo,
                                  long usedTime, long cpuTime);
    }



}
