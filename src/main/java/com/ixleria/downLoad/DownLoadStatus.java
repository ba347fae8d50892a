package com.ixleria.downLoad;

/**
 * 标示当前项目是否完成视频下载
 * 0 未完成
 * 1 完成
 */
public enum DownLoadStatus {
    //0 未完成
    DOWNLOADING("0"),
    //1 完成
    DOWNLOADED("1");


    /**
     * Held as the string "0" or "1", not as an int like the other enums.
     */
    public String value;

    DownLoadStatus(String value) {
        this.value = value;
    }

}
