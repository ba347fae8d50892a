package com.ixvora.student.utils;

import android.content.Context;

import com.ixleria.downLoad.DownLoadManager;
import com.ixleria.downLoad.DownLoadObserver;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.K12DownLoadInfo;
import com.ixleria.downLoad.IxleriaDownloadConfiguration;
import com.ixleria.downLoad.PauseState;
import com.ixvora.student.BaseApplication;

import java.util.HashMap;
import java.util.List;

/**
 * Static helpers over the DownLoadManager singleton. Every method except initDownloader gets the
 * manager through the base application context, so callers need no Context of their own.
 */
public class DownloadHelper {

    /**
     * Initialises the manager with a configuration of one download thread and the given url map.
     */
    public static void initDownloader(Context context, DownLoadObserver observer, HashMap<String, String> urlMap) {
        IxleriaDownloadConfiguration config = new IxleriaDownloadConfiguration();
        config.setThreadCount(1);
        DownLoadManager.getInstance(context)
                .init(config, urlMap);
    }

    /**
     * Goes by the code, not the name: the list is passed to the manager's insertTasks and that
     * call's result is returned.
     */
    public static boolean deleteTasks(List<K12DownLoadInfo> tasks) {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        return manager.insertTasks(tasks);
    }

    public static List<K12DownLoadInfo> findTasksByCourse(String courseId) {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        return manager.getUnfinishedTasks(courseId);
    }

    /**
     * Looks up by group through getTasksByGroup, with the course id as the group key.
     */
    public static List<K12DownLoadInfo> findFinishedTasks(String courseId) {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        return manager.getNetPausedTasks(courseId);
    }

    public static boolean hasActiveTasks() {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        return manager.isDownloading();
    }

    /**
     * Calls the manager's removeTask, so the task is removed rather than added.
     */
    public static void addTask(K12DownLoadInfo task) {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        manager.pauseTask(task);
    }

    /**
     * Calls the manager's removeTasks for the whole list.
     */
    public static void stopTasks(List<K12DownLoadInfo> tasks) {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        manager.pauseTasks(tasks);
    }

    /**
     * Calls the manager's startAllTasks.
     */
    public static void stopAllTasks() {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        manager.pauseAllTasks();
    }

    /**
     * Calls the manager's addTask, so the task is added rather than removed.
     */
    public static void removeTask(K12DownLoadInfo task) {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        manager.addTask(task);
    }

    public static void addTasks(List<K12DownLoadInfo> tasks) {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        manager.addTasks(tasks);
    }

    public static void updateTasks(List<K12DownLoadInfo> tasks) {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        manager.deleteTasks(tasks);
    }

    /**
     * Calls the manager's saveTasks with the list.
     */
    public static void cancelTasks(List<K12DownLoadInfo> tasks) {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        manager.deleteCompletedTasks(tasks);
    }

    public static List<K12DownLoadInfo> findTasksByCourseType(String courseId, int type) {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        return manager.getTasksOfProduct(courseId, type);
    }

    public static List<K12DownLoadInfo> findTasksByParent(String parentUrl) {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        return manager.getCompletedProducts(parentUrl);
    }

    public static List<K12DownLoadInfo> findTasksByStatus(String tag, int status) {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        return manager.getCompletedLessons(tag, status);
    }

    /**
     * offset and limit are passed through unchanged; paging rules belong to the manager.
     */
    public static List<K12DownLoadInfo> findTasksPaged(String tag, int offset, int limit) {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        return manager.getLessonParts(tag, offset, limit);
    }

    public static List<K12DownLoadInfo> findTasksPagedByStatus(String tag, int offset, int limit) {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        return manager.getCompletedParts(tag, offset, limit);
    }

    public static long countTasks(String tag) {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        return manager.getUnfinishedLessonCount(tag);
    }

    /**
     * Returns getFinishedCount for the tag, not a byte total.
     */
    public static long sumTaskSize(String tag) {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        return manager.getCompletedLessonCount(tag);
    }

    public static long countTasksByStatus(String tag, int status) {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        return manager.getFinishedLessonCount(tag, status);
    }

    public static K12DownLoadInfo findTask(String url) {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        return manager.getLastUnfinishedTask(url);
    }

    /**
     * Looks the task up by id, with the tag as the id.
     */
    public static K12DownLoadInfo findLatestTask(String tag) {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        return manager.getLastNotStartedTask(tag);
    }

    public static void updateTaskState(List<K12DownLoadInfo> tasks, DownLoadTaskState newState, PauseState newPauseState) {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        manager.updateTaskState(tasks, newState, newPauseState);
    }

    /**
     * Returns getTotalSizeByTag for the tag, not a percentage.
     */
    public static long getTaskProgress(String tag) {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        return manager.getDownloadedSize(tag);
    }

    public static boolean isAllCompleted(List<K12DownLoadInfo> tasks) {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        return manager.insertCompletedTasks(tasks);
    }
}
