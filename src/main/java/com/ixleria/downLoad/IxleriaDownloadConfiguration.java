/*
 * Engine settings passed to DownLoadManager.init. The only setting is the thread count, which
 * defaults to 3, and the object can travel through a Parcel.
 */
package com.ixleria.downLoad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 下载配置类
 */
public class IxleriaDownloadConfiguration implements Parcelable {

    /**
     * 线程池数量，默认:3
     */
    private int threadCount;

    public IxleriaDownloadConfiguration() {
        threadCount = 3;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    /**
     * Reads threadCount in the order writeToParcel writes it. Any field added later must be
     * written and read at the same position in both methods.
     */
    protected IxleriaDownloadConfiguration(Parcel in) {
        threadCount = in.readInt();
    }

    public static final Creator<IxleriaDownloadConfiguration> CREATOR = new Creator<IxleriaDownloadConfiguration>() {
        @Override
        public IxleriaDownloadConfiguration createFromParcel(Parcel in) {
            return new IxleriaDownloadConfiguration(in);
        }

        @Override
        public IxleriaDownloadConfiguration[] newArray(int size) {
            return new IxleriaDownloadConfiguration[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(threadCount);
    }
}
