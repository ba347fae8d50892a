package com.ixleria.downLoad;

/**
 * WAIT 等待中，STARTED 开始（下载中）,PAUSED 暂停中，ERROR 错误, COMPLETE 完成
 */
public enum DownLoadTaskState {
    WAIT(0),
    STARTED(1),
    PAUSED(2),
    ERROR(3),
    /**
     * COMPLETE is 10, not ordinal 4, so always compare by value rather than by ordinal().
     */
    COMPLETE(10);

    public int value;

    DownLoadTaskState(int value) {
        this.value = value;
    }


}
