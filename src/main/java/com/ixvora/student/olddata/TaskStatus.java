/*
 * Defines the integer codes for a download task's state: pending at 0x000B, then starting, paused
 * and failed, up to completed at 0x000F.
 */
package com.ixvora.student.olddata;

import java.io.Serializable;

public class TaskStatus implements Serializable,Cloneable{
    /**
     * 等待下载状态
     */
    public static final int TASK_DOWNLOAD_PENDING = 0x000B;

    /**
     * 开始下载状态
     */
    public static final int TASK_DOWNLOAD_STARTING = 0x000C;

    /**
     * 暂停下载状态
     */
    public static final int TASK_DOWNLOAD_PAUSE = 0x000D;

    /**
     * 下载失败状态
     */
    public static final int TASK_DOWNLOAD_ERROR = 0x000E;

    /**
     * 下载完成状态
     */
    public static final int TASK_DOWNLOAD_COMPLETION = 0x000F;
}
