/*
 * Public facade for the download module: a process-wide singleton that holds the application
 * context and splits work between two collaborators. DownLoadManager2 runs, pauses and cancels
 * downloads and keeps the listeners; DownLoadDao stores and queries task records per user. init
 * must run before tasks are added, so that the engine's thread pool and the HTTP client headers
 * exist. The static helpers turn a task's product, lesson and part into a tag key, and
 * taskStateMap is a shared static map keyed by such tags.
 */
package com.ixleria.downLoad;

import android.content.Context;

import com.ixleria.downLoad.db.DownLoadDao;
import com.ixleria.downLoad.util.HttpClientProvider;

import java.util.HashMap;
import java.util.List;

/**
 * 下载管理类
 */
public class DownLoadManager {

    public static boolean debugMode;

    /**
     * 管理器单例
     */
    private static DownLoadManager instance;

    /**
     * 队列中任务的状态
     * <p>
     * key: tag
     * value: TaskState
     */
    public static HashMap<String, DownLoadTaskState> taskStateMap = new HashMap<>();

    /**
     * tag的内部处理器，保证tag非空
     */
    private static String toTagKey(String tag) {
        // A null tag throws here rather than yielding a key. Otherwise the key is the decimal
        // string of tag.hashCode(), so two tags are told apart only by their hash codes.
        if (tag == null) {
            throw new NullPointerException("Tag can't be null!");
        }
        return String.valueOf(tag.hashCode());
    }

    /**
     * 单个任务的唯一标记tag
     */

    public static String getTag(K12DownLoadInfo downLoadInfo) {
        // A null task returns an empty string instead of throwing, unlike a null tag passed to
        // toTagKey.
        if (downLoadInfo == null) {
            return "";
        }
        // Example: productId 12, lessonId 3, part 0 builds "12_3_0", which is then hashed. userId
        // is not included, so the same part downloaded by two users gets the same tag.
        String tag = downLoadInfo.getProductId() + "_" + downLoadInfo.getLessonId() + "_" + downLoadInfo.getLivePartIndex();
        return toTagKey(tag);
    }

    /**
     * 获得下载管理器单例
     */
    public static DownLoadManager getInstance(Context context) {
        // The manager is created on the first call. Once it exists, the context passed to any
        // later call is ignored.
        if (null == instance) {
            synchronized (DownLoadManager.class) {
                instance = new DownLoadManager(context);
            }
        }
        return instance;
    }

    private Context appContext;

    public DownLoadManager(Context appContext) {
        // Only the application context is kept, so the singleton does not hold on to an Activity.
        this.appContext = appContext.getApplicationContext();
    }


    /**
     * 初始化下载引擎
     */
    public void init(IxleriaDownloadConfiguration configuration, HashMap<String, String> headTokenMap) {
        // The thread pool is sized from the configuration first; the request headers are installed
        // afterwards.
        DownLoadManager2.getInstance(appContext).initThreadPool(configuration);
        HttpClientProvider.initWithHeaders(headTokenMap);
    }


    /**
     * 新增任务到下载管理类
     */
    public void addTask(K12DownLoadInfo downLoadInfo) {
        DownLoadManager2.getInstance(appContext).startDownload(downLoadInfo);
    }

    /**
     * 添加需要立即下载的任务列表
     */
    public void addTasks(List<K12DownLoadInfo> downLoadInfos) {
        DownLoadManager2.getInstance(appContext).startDownloads(downLoadInfos);
    }

    /**
     * 暂停一个下载任务
     */
    public void pauseTask(K12DownLoadInfo taskInfo) {
        DownLoadManager2.getInstance(appContext).pauseDownload(taskInfo);
    }

    /**
     * 批量暂停下载任务
     */
    public void pauseTasks(List<K12DownLoadInfo> downLoadInfos) {
        DownLoadManager2.getInstance(appContext).pauseDownloads(downLoadInfos);
    }


    /**
     * 暂停所有下载任务
     */
    public void pauseAllTasks() {
        DownLoadManager2.getInstance(appContext).pauseAll();
    }


    /**
     * 保存或覆盖任务信息
     */
    public void deleteCompletedTasks(List<K12DownLoadInfo> downLoadInfos) {
        // Removes the records through the DAO only and cancels nothing in the engine, unlike
        // deleteTasks.
        DownLoadDao.getInstance(appContext).deleteTasks(downLoadInfos);
    }


    /**
     * 批量删除任务列表
     */
    public void deleteTasks(List<K12DownLoadInfo> downLoadInfos) {
        // Downloads are cancelled in the engine first, and only then are their lesson records
        // removed from the database.
        DownLoadManager2.getInstance(appContext).cancelDownloads(downLoadInfos);

        DownLoadDao.getInstance(appContext).deleteLessons(downLoadInfos);

    }


    /**
     * 获得所有任务列表
     */
    public List<K12DownLoadInfo> getCompletedProducts(String userId) {
        return DownLoadDao.getInstance(appContext).queryCompletedProducts(userId);
    }

    /**
     * 根据标示获取对应任务
     */
    public List<K12DownLoadInfo> getCompletedLessons(String userId, int productId) {
        return DownLoadDao.getInstance(appContext).queryCompletedLessons(userId, productId);
    }

    /**
     * 根据分页条件获得任务列表
     */
    public List<K12DownLoadInfo> getLessonParts(String userId, int productId, int lessonId) {
        return DownLoadDao.getInstance(appContext).queryLessonParts(userId, productId, lessonId);
    }


    /**
     * 获得未完成的任务数量
     */
    public long getUnfinishedLessonCount(String userId) {
        return DownLoadDao.getInstance(appContext).countUnfinishedLessons(userId);
    }

    /**
     * 根据类型获取任务数量
     */
    public long getCompletedLessonCount(String userId) {
        return DownLoadDao.getInstance(appContext).countCompletedLessons(userId);
    }

    /**
     * 获取所有下载任务的大小
     */
    public long getDownloadedSize(String userId) {
        return DownLoadDao.getInstance(appContext).sumDownloadedSize(userId);
    }


    /**
     * 根据downloadUrl获得未完成的任务,用于区别是否存在未完成的任务
     */
    public K12DownLoadInfo getLastUnfinishedTask(String userId) {
        return DownLoadDao.getInstance(appContext).queryLastUnfinished(userId);
    }


    /**
     * 根据下载进度状态获得未完成的任务
     */
    public K12DownLoadInfo getLastNotStartedTask(String userId) {
        return DownLoadDao.getInstance(appContext).queryLastNotStarted(userId);
    }

    /**
     * 根据类型获取任务数量
     */
    public long getFinishedLessonCount(String userId, int productId) {
        return DownLoadDao.getInstance(appContext).countFinishedLessons(userId, productId);
    }

    /**
     * 根据分页条件获得任务列表
     */
    public List<K12DownLoadInfo> getCompletedParts(String userId, int productId, int lessonId) {
        return DownLoadDao.getInstance(appContext).queryCompletedParts(userId, productId, lessonId);
    }

    /**
     * 根据下载任务组中实例状态
     */
    public void updateTaskState(List<K12DownLoadInfo> tasks, DownLoadTaskState downLoadTaskState, PauseState pauseState) {
        // Writes the task state and the pause kind together, so a paused task also records whether
        // a network change paused it.
        DownLoadDao.getInstance(appContext).updateStatesWithPause(tasks, downLoadTaskState, pauseState);
    }

    /**
     * Returns the DAO's boolean result unchanged. No download is started here; that happens
     * through addTask or addTasks.
     */
    public boolean insertTasks(List<K12DownLoadInfo> downLoadInfos) {
        return DownLoadDao.getInstance(appContext).insertNewTasks(downLoadInfos);
    }

    /**
     * 获取该userId 对应的所有的任务实力(和 PART)  获取任务组 对应的任务组的时候使用
     */
    public boolean insertCompletedTasks(List<K12DownLoadInfo> downLoadInfos) {
        return DownLoadDao.getInstance(appContext).insertCompletedTasks(downLoadInfos);
    }

    /**
     * 根据status 处理状态来处理对应的DB处理逻辑
     */
    public List<K12DownLoadInfo> getTasksOfProduct(String userId, int productId) {
        return DownLoadDao.getInstance(appContext).queryByUserAndProduct(userId, productId);
    }


    public List<K12DownLoadInfo> getUnfinishedTasks(String userId) {
        return DownLoadDao.getInstance(appContext).queryUnfinished(userId);
    }


    /**
     * 根据分组获取因网络原因暂停的下载
     */
    public List<K12DownLoadInfo> getNetPausedTasks(String userId) {
        return DownLoadDao.getInstance(appContext).queryNetPaused(userId);
    }

    /**
     * 添加下状态回调
     */
    public void addListener(DownLoadCallback callback) {
        // Callbacks are registered on DownLoadManager2. Pass the same object to removeListener to
        // unregister it.
        DownLoadManager2.getInstance(appContext).addListener(callback);
    }

    /**
     * 移除下载状态的监听器
     */
    public void removeListener(DownLoadCallback callback) {
        DownLoadManager2.getInstance(appContext).removeListener(callback);
    }


    /**
     * 是否存在下载任务
     */
    public boolean isDownloading() {
        // Answered by DownLoadManager2.hasTasks, which is the engine's in-memory view, not a
        // database query.
        return DownLoadManager2.getInstance(appContext).hasTasks();
    }


}
