/*
 * Static facade over the download manager singleton. initDownloader configures the manager with a
 * single-thread setting and a URL map. Every other method fetches the same instance through the
 * application object, forwards its arguments unchanged and returns the manager's result as is.
 * Callers use it to add, pause, delete and re-state tasks, and to query tasks, lessons and parts
 * filtered by user, product and lesson ids.
 */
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

public class DownloadHelper {

    /**
     * Obtains the manager with the given context rather than the application object, and
     * setThreadCount(1) asks it for a single download thread.
     */
    public static void initDownloader(Context context, DownLoadObserver observer, HashMap<String, String> urlMap) {
        IxleriaDownloadConfiguration config = new IxleriaDownloadConfiguration();
        config.setThreadCount(1);
        DownLoadManager.getInstance(context)
                .init(config, urlMap);
    }

    /**
     * Returns the manager's boolean result for the batch insert without interpreting it.
     */
    public static boolean insertTasks(List<K12DownLoadInfo> tasks) {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        return manager.insertTasks(tasks);
    }

    /**
     * Both of these queries forward only userId; which states count as unfinished or
     * network-paused is decided by the manager.
     */
    public static List<K12DownLoadInfo> findUnfinishedTasks(String userId) {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        return manager.getUnfinishedTasks(userId);
    }

    public static List<K12DownLoadInfo> findNetPausedTasks(String userId) {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        return manager.getNetPausedTasks(userId);
    }

    /**
     * Reports the manager's isDownloading flag, which is not filtered by user.
     */
    public static boolean hasActiveTasks() {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        return manager.isDownloading();
    }

    /**
     * The three pause methods differ only in scope: one task, a given list, or all tasks through
     * pauseAllTasks.
     */
    public static void pauseTask(K12DownLoadInfo task) {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        manager.pauseTask(task);
    }

    public static void pauseTasks(List<K12DownLoadInfo> tasks) {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        manager.pauseTasks(tasks);
    }

    public static void pauseAllTasks() {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        manager.pauseAllTasks();
    }

    /**
     * Single-task and list forms of adding; the list form goes to addTasks in one call rather than
     * looping here.
     */
    public static void addTask(K12DownLoadInfo task) {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        manager.addTask(task);
    }

    public static void addTasks(List<K12DownLoadInfo> tasks) {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        manager.addTasks(tasks);
    }

    /**
     * deleteTasks and deleteCompletedTasks are distinct manager calls, and this wrapper adds no
     * state check of its own, so choosing the right one is up to the caller.
     */
    public static void deleteTasks(List<K12DownLoadInfo> tasks) {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        manager.deleteTasks(tasks);
    }

    public static void deleteCompletedTasks(List<K12DownLoadInfo> tasks) {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        manager.deleteCompletedTasks(tasks);
    }

    /**
     * Lookups narrow from user to product to lesson; productId and lessonId are passed through as
     * given, with no validation here.
     */
    public static List<K12DownLoadInfo> findTasksOfProduct(String userId, int productId) {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        return manager.getTasksOfProduct(userId, productId);
    }

    public static List<K12DownLoadInfo> findCompletedProducts(String userId) {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        return manager.getCompletedProducts(userId);
    }

    public static List<K12DownLoadInfo> findCompletedLessons(String userId, int productId) {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        return manager.getCompletedLessons(userId, productId);
    }

    public static List<K12DownLoadInfo> findLessonParts(String userId, int productId, int lessonId) {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        return manager.getLessonParts(userId, productId, lessonId);
    }

    public static List<K12DownLoadInfo> findCompletedParts(String userId, int productId, int lessonId) {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        return manager.getCompletedParts(userId, productId, lessonId);
    }

    /**
     * Counts come back as long straight from the manager.
     */
    public static long countUnfinishedLessons(String userId) {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        return manager.getUnfinishedLessonCount(userId);
    }

    /**
     * Returns getCompletedLessonCount for the user, not a byte total.
     */
    public static long sumTaskSize(String tag) {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        return manager.getCompletedLessonCount(tag);
    }

    public static long countFinishedLessons(String userId, int productId) {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        return manager.getFinishedLessonCount(userId, productId);
    }

    /**
     * These two lookups return a single task rather than a list, and the manager decides which
     * task counts as the last one.
     */
    public static K12DownLoadInfo findLastUnfinishedTask(String userId) {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        return manager.getLastUnfinishedTask(userId);
    }

    public static K12DownLoadInfo findLastNotStartedTask(String userId) {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        return manager.getLastNotStartedTask(userId);
    }

    /**
     * Applies the same task state and pause state to every task in the list in one manager call.
     */
    public static void updateTaskState(List<K12DownLoadInfo> tasks, DownLoadTaskState newState, PauseState newPauseState) {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        manager.updateTaskState(tasks, newState, newPauseState);
    }

    /**
     * Returns the size figure for the user as computed by the manager.
     */
    public static long getDownloadedSize(String userId) {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        return manager.getDownloadedSize(userId);
    }

    /**
     * Separate from insertTasks, this is for tasks that are already complete when stored; the
     * boolean result is passed through.
     */
    public static boolean insertCompletedTasks(List<K12DownLoadInfo> tasks) {
        DownLoadManager manager = DownLoadManager.getInstance(BaseApplication.getBaseApplication());
        return manager.insertCompletedTasks(tasks);
    }
}
