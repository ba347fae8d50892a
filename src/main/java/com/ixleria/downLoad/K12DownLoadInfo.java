/*
 * Describes one downloadable video part of a lesson for a user. It is identified by user, product,
 * lesson and part index, and also holds the URL, local path, sizes, state code and timing.
 * subInfos can hold a list of further entries, and isSelect marks UI selection. It is a Parcelable
 * whose read and write order must match field for field, and DownLoadManager.getTag builds a task
 * key from its productId, lessonId and livePartIndex.
 */
package com.ixleria.downLoad;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 下载任务信息
 */
public class K12DownLoadInfo implements Parcelable {
    /**
     * 用户id
     */
    private String userId;

    /**
     * 报名id(productId)
     */
    private int productId;


    /**
     * 课次id
     */
    private int lessonId;

    /**
     * 直播课回放对应视频的索引
     */
    private int livePartIndex;
    /**
     * 直播课有几个回放
     */
    private int allLivePartCount;

    /**
     * 下载地址
     */
    private String downloadUrl;

    /**
     * 对应回放地址名字
     */
    private String liveName;

    /**
     * 加载后保存视频存放地址
     */
    private String downLoadPath = "";

    /**
     * 文件空间大小
     */
    private long totalSize;

    /**
     * 已经下载的文件的大小
     */
    private long downloadedSize;

    /**
     * 下载状态   {@link DownLoadTaskState}
     */
    private int downloadState;

    /**
     * 产品类型
     */
    private IxleriaDownLoadProductType productType;

    /**
     * 记录下载的开始时间
     */
    private long startTime;
    /**
     * 记录下载的结束时间
     */
    private long endTime;

    /**
     * 下载速度
     */
    private String speed;

    /**
     * 是否已选择
     */
    public boolean isSelect;

    /**
     * 回放列表
     */
    public List<K12DownLoadInfo> subInfos;

    /**
     * payload is not written to the parcel and is not printed by toString.
     */
    public byte[] payload;


    /**
     * Leaves downLoadPath as an empty string and every other field at its Java default; fields are
     * filled in through the setters.
     */
    public K12DownLoadInfo() {
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them. Change both together, or every
     * later field shifts. productType, isSelect, subInfos and payload are not carried and arrive as
     * defaults.
     */
    protected K12DownLoadInfo(Parcel in) {
        this.userId = in.readString();
        this.productId = in.readInt();
        this.lessonId = in.readInt();
        this.livePartIndex = in.readInt();
        this.allLivePartCount = in.readInt();
        this.downloadUrl = in.readString();
        this.liveName = in.readString();
        // If null was written, readString returns null here, replacing the empty-string default
        // the field would otherwise have.
        this.downLoadPath = in.readString();
        this.totalSize = in.readLong();
        this.downloadedSize = in.readLong();
        this.downloadState = in.readInt();
        this.speed = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getProductId() {
        return productId;
    }

    /**
     * productId, lessonId and livePartIndex together form the tag from DownLoadManager.getTag.
     * Changing any of them on a queued task gives it a different key; userId is not part of that
     * tag.
     */
    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getLessonId() {
        return lessonId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public int getLivePartIndex() {
        return livePartIndex;
    }

    public void setLivePartIndex(int livePartIndex) {
        this.livePartIndex = livePartIndex;
    }

    public int getAllLivePartCount() {
        return allLivePartCount;
    }

    public void setAllLivePartCount(int allLivePartCount) {
        this.allLivePartCount = allLivePartCount;
    }


    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public String getDownLoadPath() {
        return downLoadPath;
    }

    public void setDownLoadPath(String downLoadPath) {
        this.downLoadPath = downLoadPath;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Together with totalSize this gives progress, e.g. 25 of 100 bytes is 25%. totalSize defaults
     * to 0, so divide only after it has been set.
     */
    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public int getDownloadState() {
        return downloadState;
    }

    /**
     * A raw int holding DownLoadTaskState.value, not the ordinal. For example, COMPLETE is stored
     * as 10, not 4, so compare against .value.
     */
    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    /**
     * Speed is held as text, the same String type that DownLoadCallback.onSpeedChanged passes. It
     * stays null until set.
     */
    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public long getEndTime() {
        return endTime;
    }

    public IxleriaDownLoadProductType getProductType() {
        return productType;
    }

    public void setProductType(IxleriaDownLoadProductType productType) {
        this.productType = productType;
    }

    /**
     * flags is ignored. Fourteen values are written in a fixed order that the Parcel constructor
     * mirrors; the strings may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeInt(this.productId);
        dest.writeInt(this.lessonId);
        dest.writeInt(this.livePartIndex);
        dest.writeInt(this.allLivePartCount);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.liveName);
        dest.writeString(this.downLoadPath);
        dest.writeLong(this.totalSize);
        dest.writeLong(this.downloadedSize);
        dest.writeInt(this.downloadState);
        dest.writeString(this.speed);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
    }

    /**
     * Android locates this public static field by name to rebuild instances from a Parcel, so it
     * must keep this name and type.
     */
    public static final Creator<K12DownLoadInfo> CREATOR = new Creator<K12DownLoadInfo>() {
        @Override
        public K12DownLoadInfo createFromParcel(Parcel in) {
            return new K12DownLoadInfo(in);
        }

        @Override
        public K12DownLoadInfo[] newArray(int size) {
            return new K12DownLoadInfo[size];
        }
    };

    @Override
    public String toString() {
        // Omits productType, the start and end times, subInfos and payload.
        return "userId:" + userId + "\n" +
                "productId:" + productId + "\n" +
                "lessonId:" + lessonId + "\n" +
                "livePartIndex:" + livePartIndex + "\n" +
                "allLivePartCount:" + allLivePartCount + "\n" +
                "downloadUrl:" + downloadUrl + "\n" +
                "liveName:" + liveName + "\n" +
                "downLoadPath:" + downLoadPath + "\n" +
                "totalSize:" + totalSize + "\n" +
                "downloadedSize:" + downloadedSize + "\n" +
                "downloadState:" + downloadState + "\n" +
                "speed:" + speed + "\n" +
                "isSelect:" + isSelect + "\n";
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
