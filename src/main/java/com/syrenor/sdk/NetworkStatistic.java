/*
 * Parcelable record of call traffic: duration and bytes sent and received over mobile and Wi-Fi.
 * Values enter through setters, travel between components as a Parcel and are read back only
 * through toString, because there are no getters.
 */
package com.syrenor.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 统计信息
 */

public class NetworkStatistic implements Parcelable {

    /**
     * 通话时长
     */
    private long duration;

    /**
     * 移动网络上行流量
     */
    private long mobileTxBytes;
    /**
     * 移动网络下行流量
     */
    private long mobileRxBytes;

    /**
     * 无线上行流量
     */
    private long wifiTxBytes;

    /**
     * 无线下行流量
     */
    private long wifiRxBytes;

    /**
     * All five values start at 0, so an unset counter shows as 0 in toString and in the parcel.
     */
    public NetworkStatistic() {
    }

    /**
     * 设置时长
     *
     * @param duration 时长
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * 设置移动网络上行流量
     *
     * @param mobileTxBytes 流量
     */
    public void setMobileTxBytes(long mobileTxBytes) {
        this.mobileTxBytes = mobileTxBytes;
    }

    /**
     * 设置移动网络下行流量
     *
     * @param mobileRxBytes 流量
     */
    public void setMobileRxBytes(long mobileRxBytes) {
        this.mobileRxBytes = mobileRxBytes;
    }

    /**
     * 设置无线上行流量
     *
     * @param wifiTxBytes 流量
     */
    public void setWifiTxBytes(long wifiTxBytes) {
        this.wifiTxBytes = wifiTxBytes;
    }

    /**
     * 设置无线下行流量
     *
     * @param wifiRxBytes 流量
     */
    public void setWifiRxBytes(long wifiRxBytes) {
        this.wifiRxBytes = wifiRxBytes;
    }

    /**
     * Reads the five longs in the exact order writeToParcel writes them: duration, mobile Tx,
     * mobile Rx, Wi-Fi Tx, Wi-Fi Rx. Reordering only one side shifts every value; for example,
     * duration would then be read as mobileTxBytes.
     */
    protected NetworkStatistic(Parcel in) {
        duration = in.readLong();
        mobileTxBytes = in.readLong();
        mobileRxBytes = in.readLong();
        wifiTxBytes = in.readLong();
        wifiRxBytes = in.readLong();
    }

    /**
     * Returns 0 because the parcel holds only primitive longs and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(duration);
        dest.writeLong(mobileTxBytes);
        dest.writeLong(mobileRxBytes);
        dest.writeLong(wifiTxBytes);
        dest.writeLong(wifiRxBytes);
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays of them when unparcelling.
     */
    public static final Creator<NetworkStatistic> CREATOR = new Creator<NetworkStatistic>() {
        @Override
        public NetworkStatistic[] newArray(int size) {
            return new NetworkStatistic[size];
        }

        @Override
        public NetworkStatistic createFromParcel(Parcel in) {
            return new NetworkStatistic(in);
        }
    };
    @Override
    public String toString() {
        return "NetworkStatistic{" +
                "duration=" + duration +
                ", mobileTxBytes=" + mobileTxBytes +
                ", mobileRxBytes=" + mobileRxBytes +
                ", wifiTxBytes=" + wifiTxBytes +
                ", wifiRxBytes=" + wifiRxBytes +
                '}';
    }
}
