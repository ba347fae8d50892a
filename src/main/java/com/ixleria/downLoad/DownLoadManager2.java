/*
 * Starts, pauses and cancels download tasks keyed by product, lesson and part. It keeps three
 * records in step: its own task map, the shared state map in DownLoadManager, and the stored state
 * in DownLoadDao. Tasks call back through DownLoadTask.Listener to drop their own entries.
 * Progress events are posted as Messages to a Handler on the main Looper, which sends them through
 * the singleton's dispatchEvent to each registered DownLoadCallback. initThreadPool must be called
 * before any download is started.
 */
package com.ixleria.downLoad;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ixleria.downLoad.db.DownLoadDao;
import com.ixleria.downLoad.task.DefaultDownLoadTask;
import com.ixleria.downLoad.task.DownLoadTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownLoadManager2 implements DownLoadTask.Listener {

    private Context context;
    /**
     * Live tasks keyed by buildTaskKey; while a key is present a new start for it creates nothing.
     * Entries leave on pause of a running task, on cancel, on pauseAll and on onTaskRemoved.
     */
    private Map<String, DownLoadTask> taskMap;
    private ThreadPoolExecutor threadPool;
    private ExecutorService singleThreadPool;
    private static DownLoadManager2 instance;
    private DownLoadHandler handler;
    /**
     * Copy-on-write, so dispatchEvent iterates a snapshot and callbacks that add or remove
     * listeners do not disturb the current loop.
     */
    private List<DownLoadCallback> listeners = new CopyOnWriteArrayList<>();

    public DownLoadManager2(Context context) {
        this.context = context.getApplicationContext();
        this.taskMap = new ConcurrentHashMap<>();
        // A Looper is prepared on the constructing thread if it has none; the Handler created
        // below is bound to the main Looper.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        handler = new DownLoadHandler(this.context);
    }

    /**
     * The method is synchronized, so only one instance is created here; the first caller's context
     * is used and later contexts are ignored.
     */
    public static synchronized DownLoadManager2 getInstance(Context context) {
        if (instance == null) {
            synchronized (DownLoadManager2.class) {
                instance = new DownLoadManager2(context);
            }
        }
        return instance;
    }

    /**
     * Both pools are handed to every task created by startDownload, so this must run first. The
     * unbounded LinkedBlockingQueue means submissions wait in the queue instead of being rejected.
     */
    public void initThreadPool(IxleriaDownloadConfiguration configuration) {
        //其核心线程数为configuration.getThreadCount()
        threadPool = new ThreadPoolExecutor(
                configuration.getThreadCount(),
                configuration.getThreadCount(),
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
        // DefaultDownLoadTask runs its runnable on this executor, so runnables execute one after
        // another in start order.
        singleThreadPool = Executors.newFixedThreadPool(1);
    }

    public void startDownload(K12DownLoadInfo info) {
        startDownload(info, false);
    }

    public void startDownload(K12DownLoadInfo info, boolean isBatch) {
        DownLoadManager.debugMode = false;
        boolean isNewTask = false;
        DownLoadRequest request = new DownLoadRequest.Builder()
                .setInfo(info)
                .build();
        String taskId = buildTaskKey(request.getInfo());
        // An existing entry means the download is already tracked; the call then only logs, though
        // the stored state below may still be written.
        if (isNewTask(taskId)) {
            isNewTask = true;
            DownLoadManager.taskStateMap.put(buildTaskKey(info), DownLoadTaskState.WAIT);
            DownLoadEventDispatcher holder = new DownLoadEventDispatcher();
            DownLoadTask task = new DefaultDownLoadTask(request,
                    threadPool, singleThreadPool, holder, this, context);
            taskMap.put(taskId, task);
            task.start();
        } else {
            Log.d("threadId", "start 错误");
        }
        // Single starts write WAIT here; batch starts rely on startDownloads having written it
        // already. The write happens when the task is not running, the info is not STARTED, or the
        // task was just created, so a tracked running download whose info says STARTED keeps its
        // stored state.
        if (!isBatch) {
            DownLoadTask task = taskMap.get(taskId);
            if (task == null || !task.isRunning() ||
                    info.getDownloadState() != DownLoadTaskState.STARTED.value ||
                    isNewTask) {
                DownLoadDao.getInstance(context)
                        .updateState(
                                info.getUserId(), info.getProductId(),
                                info.getLessonId(), info.getLivePartIndex(), DownLoadTaskState.WAIT);
            }
        }
    }

    public void startDownloads(List<K12DownLoadInfo> infos) {
        if (infos == null || infos.size() == 0) {
            return;
        }
        // Stored as WAIT before the tasks start, so a part that finishes at once is not set back
        // to WAIT.
        DownLoadDao.getInstance(context)
                .updateStates(infos, DownLoadTaskState.WAIT);
        for (K12DownLoadInfo info : infos) {
            startDownload(info, true);
        }
    }

    public void pauseDownload(K12DownLoadInfo info) {
        pauseDownload(info, false);
    }

    public void pauseDownload(K12DownLoadInfo info, boolean isBatch) {
        // With an empty map this returns before touching the state map or the database.
        if (taskMap == null || taskMap.size() == 0) return;
        String taskId = buildTaskKey(info);
        if (taskMap.containsKey(taskId)) {
            DownLoadTask task = taskMap.get(taskId);
            if (task != null) {
                // Only a running task (STARTED or WAIT) is paused and removed; an idle one stays
                // in the map, so a later startDownload for that key creates no new task.
                if (task.isRunning()) {
                    task.pause();
                    taskMap.remove(taskId);
                } else {
                    Log.d("threadId", "pause 错误1");
                }
            } else {
                Log.d("threadId", "pause 错误2");
            }
        }
        // Set to PAUSED whether or not a task was found for this info.
        DownLoadManager.taskStateMap.put(DownLoadManager.getTag(info), DownLoadTaskState.PAUSED);
        if (!isBatch) {
            DownLoadDao.getInstance(context).updateState(info.getUserId(), info.getProductId(), info.getLessonId(), info.getLivePartIndex(), DownLoadTaskState.PAUSED);
        }
    }

    public void pauseDownloads(List<K12DownLoadInfo> infos) {
        DownLoadManager.debugMode = true;
        if (infos == null || infos.size() == 0) {
            return;
        }
        // Each info is paused in memory first; the stored PAUSED state is written for the whole
        // list in one updateStates call after the loop.
        for (int i = infos.size() - 1; i >= 0; i--) {
            K12DownLoadInfo info = infos.get(i);
            pauseDownload(info, true);
        }
        DownLoadDao.getInstance(context).updateStates(infos, DownLoadTaskState.PAUSED);
    }

    public void pauseAll() {
        if (taskMap == null || taskMap.size() == 0) return;
        // Every entry is removed, running or not; neither the shared state map nor the database is
        // updated here.
        for (Iterator<Map.Entry<String, DownLoadTask>> iterator = taskMap.entrySet().iterator();
             iterator.hasNext(); ) {
            DownLoadTask task = iterator.next().getValue();
            if (task != null && task.isRunning()) {
                task.pause();
            }
            iterator.remove();
        }
        taskMap.clear();
    }

    public void cancelDownload(K12DownLoadInfo info) {
        if (taskMap == null || taskMap.size() == 0) return;
        String taskId = buildTaskKey(info);
        // The entry is dropped even when its task is null; no stored state is written on cancel.
        if (taskMap.containsKey(taskId)) {
            DownLoadTask task = taskMap.get(taskId);
            if (task != null) {
                task.cancel();
            }
            taskMap.remove(taskId);
        }
    }

    public void cancelDownloads(List<K12DownLoadInfo> infos) {
        if (infos == null || infos.size() == 0) {
            return;
        }
        for (int i = infos.size() - 1; i >= 0; i--) {
            cancelDownload(infos.get(i));
        }
    }

    private boolean isNewTask(String taskId) {
        DownLoadTask task = taskMap.get(taskId);
        if (task == null) return true;
        return false;
    }

    /**
     * Example: "p1_l2_0" becomes the decimal text of its String.hashCode, which may be negative;
     * two strings with equal hash codes share one key.
     */
    private String hashKey(String key) {
        if (key == null) {
            throw new NullPointerException("Tag can't be null!");
        }
        return String.valueOf(key.hashCode());
    }

    public String buildTaskKey(K12DownLoadInfo info) {
        // A null info yields the empty key, which is not passed through hashKey.
        if (info == null) return "";
        return hashKey(info.getProductId() + "_" + info.getLessonId() + "_" + info.getLivePartIndex());
    }

    public boolean hasTasks() {
        return taskMap != null && taskMap.size() > 0;
    }

    /**
     * Called by a task when it leaves, so a later start for the same key builds a new task.
     */
    @Override
    public void onTaskRemoved(K12DownLoadInfo info) {
        String taskId = buildTaskKey(info);
        if (taskMap.containsKey(taskId)) {
            taskMap.remove(taskId);
        }
    }

    public void addListener(DownLoadCallback listener){
        listeners.add(listener);
    }

    public void removeListener(DownLoadCallback listener){
        listeners.remove(listener);
    }

    static  class DownLoadHandler extends Handler {

        private Context context;

        public DownLoadHandler(Context context) {
            // Bound to the main Looper, so handleMessage and every listener callback run on the
            // main thread, whatever thread posted the message.
            super(Looper.getMainLooper());
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            K12DownLoadInfo info = data.getParcelable("download_info");
            IxleriaDownloadException e = data.getParcelable("exeption");
            String speed = data.getString("speed");
            // Routed through getInstance, so the singleton's listeners get the event even when
            // this handler belongs to a manager built with the constructor. Keys absent from the
            // Bundle give null info, exception or speed.
            getInstance(context).dispatchEvent(msg.what, info, e, speed);
        }

    }

    /**
     * 通知
     */
    public void notifyWaiting(K12DownLoadInfo info) {
        // Each notify method packs the info under "download_info" and posts it with its event
        // code; sendMessage returns at once and delivery happens later on the main thread.
        Message msg = handler.obtainMessage();
        msg.what = 1000;
        Bundle b = new Bundle();
        b.putParcelable("download_info", info);
        msg.setData(b);
        handler.sendMessage(msg);
    }

    public void notifyStarted(K12DownLoadInfo info) {
        Message msg = handler.obtainMessage();
        msg.what = 1001;
        Bundle b = new Bundle();
        b.putParcelable("download_info", info);
        msg.setData(b);
        handler.sendMessage(msg);
    }

    public void notifyFinished(K12DownLoadInfo info) {
        Message msg = handler.obtainMessage();
        msg.what = 1002;
        Bundle b = new Bundle();
        b.putParcelable("download_info", info);
        msg.setData(b);
        handler.sendMessage(msg);
    }

    public void notifyPaused(K12DownLoadInfo info) {
        Message msg = handler.obtainMessage();
        msg.what = 1003;
        Bundle b = new Bundle();
        b.putParcelable("download_info", info);
        msg.setData(b);
        handler.sendMessage(msg);
    }

    public void notifyRemoved(K12DownLoadInfo info) {
        Message msg = handler.obtainMessage();
        msg.what = 1004;
        Bundle b = new Bundle();
        b.putParcelable("download_info", info);
        msg.setData(b);
        handler.sendMessage(msg);
    }

    public void notifySpeedChanged(K12DownLoadInfo info) {
        Message msg = handler.obtainMessage();
        msg.what = 1006;
        Bundle b = new Bundle();
        b.putParcelable("download_info", info);
        // The speed is read now and sent as its own string, so listeners see the value at posting
        // time.
        b.putString("speed", info.getSpeed());
        msg.setData(b);
        handler.sendMessage(msg);
    }

    public void notifyError(K12DownLoadInfo info, IxleriaDownloadException e) {
        Message msg = handler.obtainMessage();
        msg.what = 1005;
        Bundle b = new Bundle();
        b.putParcelable("download_info", info);
        // This key must match the one read in handleMessage.
        b.putParcelable("exeption", e);
        msg.setData(b);
        handler.sendMessage(msg);
    }

    /**
     * Codes: 1000 waiting, 1001 started, 1002 complete, 1003 paused, 1004 remove, 1005 error, 1006
     * speed. Unknown codes are ignored and null listeners skipped.
     */
    private void dispatchEvent(int event, K12DownLoadInfo info, IxleriaDownloadException error, String speed) {
        // Each event reaches the listeners in the order they were registered.
        for (DownLoadCallback listener : listeners) {
            if (listener == null) continue;
            //分发出去
            switch (event) {
                case 1000:
                    listener.onWaiting(info);
                    break;
                case 1001:
                    listener.onStarted(info);
                    break;
                case 1002:
                    listener.onComplete(info);
                    break;
                case 1003:
                    listener.onPaused(info);
                    break;
                case 1004:
                    listener.onRemove(info);
                    break;
                case 1005:
                    listener.onError(info, error);
                    break;
                case 1006:
                    listener.onSpeedChanged(info, speed);
                    break;
                default:
                    break;
            }
        }
    }
}
