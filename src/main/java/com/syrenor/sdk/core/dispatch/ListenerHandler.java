/*
 * Android Handler that wraps each posted Runnable in a TimedTask and times plain messages,
 * reporting both to a MessageListener. sendMessageAtTime swaps a callback message for a copy that
 * carries the TimedTask, so the task times itself when run and calls back onTaskExecuted and
 * onTaskTimed. dispatchMessage times handleMessage for messages without a callback. The listener
 * hears onTaskPosted before enqueueing, and onTaskRemoved after the run or when enqueueing fails.
 */
package com.syrenor.sdk.core.dispatch;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import junit.framework.Assert;

/**
 * 任务代理器
 */
public class ListenerHandler extends Handler implements TimedTask.TaskListener {

    private Handler.Callback callback;
    private Looper looper;
    MessageListener listener;

    /* package */ ListenerHandler(Looper looper, MessageListener listener) {
        super(looper);
        this.looper = getLooper();
        this.listener = listener;
    }

    /**
     * Relies on the implicit Handler constructor, so it binds to the calling thread's Looper.
     */
    ListenerHandler(MessageListener listener) {
        this.looper = getLooper();
        this.listener = listener;
    }

    @Override
    public final void onTaskExecuted(Runnable task, TimedTask timedTask) {
        if(listener != null) {
            listener.onTaskRemoved(task, timedTask);
        }
    }

    @Override
    public final boolean onTaskTimed(Runnable task, Thread threadInfo, long usedTime, long cpuTime) {
        if(listener != null) {
            // Timing for a TimedTask is reported with a null message, and the task passed is the
            // TimedTask itself.
            return listener.onDispatch(null, task, threadInfo, usedTime, cpuTime);
        }
        return false;
    }

    @Override
    public void dispatchMessage(Message msg) {
        Callback handlerCallback = callback;
        // Messages with a callback, including the TimedTask wrappers, use default dispatch because
        // TimedTask.run measures itself.
        if(msg.getCallback() != null || handlerCallback != null) {
            super.dispatchMessage(msg);
            return ;
        }
        if(listener == null) {
            return ;
        }
        // Measures elapsed StringUtil.currentTicks and thread CPU nanoseconds around
        // handleMessage, then reports them with a null task.
        long usedTime = StringUtil.currentTicks();
        long cpuTime = Debug.threadCpuTimeNanos();
        handleMessage(msg);
        usedTime = StringUtil.currentTicks() - usedTime;
        cpuTime = Debug.threadCpuTimeNanos() - cpuTime;
        listener.onDispatch(msg, null, looper.getThread(), usedTime, cpuTime);
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        Assert.assertTrue("msg is null", msg != null);
        Runnable r = msg.getCallback();
        if(r == null) {
            return super.sendMessageAtTime(msg, uptimeMillis);
        }

        // For uptimeMillis 5000 with the clock at 4200, delayTime becomes 800; a message already
        // due keeps delayTime 0.
        long delay = uptimeMillis - SystemClock.uptimeMillis();
        Object token = msg.obj;
        Handler h = msg.getTarget();
        if(h == null) {
            h = this;
        }
        TimedTask timedTask = new TimedTask(r, token, h, looper.getThread(), this);
        if(delay > 0) {
            timedTask.delayTime = delay;
        }

        // Fields are copied before msg.recycle(), which clears them and returns the message to the
        // pool; only the copy is enqueued.
        Message newMsg = Message.obtain(msg.getTarget(), timedTask);
        newMsg.what = msg.what;
        newMsg.arg1 = msg.arg1;
        newMsg.arg2 = msg.arg2;
        newMsg.obj = msg.obj;
        newMsg.replyTo = msg.replyTo;
        newMsg.setData(msg.getData());
        msg.recycle();

        if(listener != null) {
            listener.onTaskPosted(r, timedTask);
        }
        boolean result =  super.sendMessageAtTime(newMsg, uptimeMillis);
        if(!result) {
            if(listener != null) {
                listener.onTaskRemoved(r, timedTask);
            }
        }
        return result;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 保护。
        if(listener == null) {
            return ;
        }
        listener.onMessage(msg);
    }

    @Override
    public String toString() {
        return "ECInnerHandler{"+
                "listener = " + listener+
                "}";
    }

    public interface MessageListener {
        public void onMessage(Message msg);

        /**
         * @param msg
         *              消息
         * @param task
         *              任务
         * @param threadInfo
         *              线程
         * @param usedTime
         *              使用时间
         * @param cpuTime
         *              CPU时间
         */
        public boolean onDispatch(Message msg, Runnable task, Thread threadInfo,
                                  long usedTime, long cpuTime);
        public void onTaskPosted(Runnable task, TimedTask timedTask);
        /**
         * 任务执行完毕或投递失败时回调
         */
        public void onTaskRemoved(Runnable task, TimedTask timedTask);
    }
}
