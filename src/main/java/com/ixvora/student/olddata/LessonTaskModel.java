/*
 * Holds one lesson's download record from the older app's data: its identity (lesson id and
 * number, product id and name), playback flags, and totals over its downloadable slices, with an
 * optional list of LessonTaskSliceModel children. OldDataUpgrade reads finished records of this
 * type. It uses productName to find the matching course product and lessonId to pair the record
 * with finished slices. It fills each migrated download entry from lessonNum, totalSliceCount and
 * lessonName. Equality and hashing depend only on lessonId and lessonNum.
 */
package com.ixvora.student.olddata;

import java.util.List;

public class LessonTaskModel extends BaseModel {

    private boolean absence; //缺课
    private boolean watch;//已观看
    private String coverUrl;
    private long startTime;
    private long endTime;
    private int liveNum;//直播课时数
    /**
     * Starts at 0 for a new record; only setCacheState changes it here.
     */
    private int cacheState = 0;//下载状态

    /**
     * Row id as stored; it takes no part in equals or hashCode, so two rows with the same lesson
     * id and number compare equal.
     */
    private int tableId;
    private String userId;
    private String lessonId;
    private String productId;
    /**
     * OldDataUpgrade uses this as the lookup key into its product-name map, so it must equal the
     * productName sent by the course list service for the lesson to be migrated.
     */
    private String productName;
    private int lessonNum;
    private String lessonName;
    /**
     * Total slices for the lesson; becomes the all-parts count on each migrated download entry.
     */
    private int totalSliceCount;
    /**
     * Counts finished slices; incDownloadCount raises it by one per call, and nothing here limits
     * it to totalSliceCount.
     */
    private int totalSliceDownloadCount;
    private long totalSliceSize;
    private boolean downloadAll;
    private boolean selected; //是否选中缓存

    /**
     * Child slices of this lesson; nothing here creates the list, so it stays null until
     * setTaskSliceModelList is called.
     */
    private List<LessonTaskSliceModel> taskSliceModelList;

    public int getCacheState() {
        return cacheState;
    }

    public void setCacheState(int cacheState) {
        this.cacheState = cacheState;
    }

    public boolean isAbsence() {
        return absence;
    }

    public void setAbsence(boolean absence) {
        this.absence = absence;
    }

    public boolean isWatch() {
        return watch;
    }

    public void setWatch(boolean watch) {
        this.watch = watch;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getLiveNum() {
        return liveNum;
    }

    public void setLiveNum(int liveNum) {
        this.liveNum = liveNum;
    }

    public int getTableId() {
        return tableId;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public int getLessonNum() {
        return lessonNum;
    }

    public void setLessonNum(int lessonNum) {
        this.lessonNum = lessonNum;
    }

    public int getTotalSliceCount() {
        return totalSliceCount;
    }

    public void setTotalSliceCount(int totalSliceCount) {
        this.totalSliceCount = totalSliceCount;
    }

    public int getTotalSliceDownloadCount() {
        return totalSliceDownloadCount;
    }

    public void setTotalSliceDownloadCount(int totalSliceDownloadCount) {
        this.totalSliceDownloadCount = totalSliceDownloadCount;
    }

    /**
     * Adds one to the downloaded-slice count, so 2 of 5 becomes 3 of 5; it does not touch
     * totalSliceCount or downloadAll.
     */
    public void incDownloadCount() {
        ++totalSliceDownloadCount;
    }

    public long getTotalSliceSize() {
        return totalSliceSize;
    }

    public void setTotalSliceSize(long totalSliceSize) {
        this.totalSliceSize = totalSliceSize;
    }

    public boolean isDownloadAll() {
        return downloadAll;
    }

    public void setDownloadAll(boolean downloadAll) {
        this.downloadAll = downloadAll;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<LessonTaskSliceModel> getTaskSliceModelList() {
        return taskSliceModelList;
    }

    public void setTaskSliceModelList(List<LessonTaskSliceModel> taskSliceModelList) {
        this.taskSliceModelList = taskSliceModelList;
    }

    /**
     * Two records are equal when lessonId and lessonNum both match; the argument's lessonId is
     * dereferenced first, so it must be non-null, while a null lessonId on this object just gives
     * false.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null){
            return false;
        }
        if (o instanceof LessonTaskModel){
            LessonTaskModel taskModel = (LessonTaskModel) o;
            return taskModel.getLessonId().equals(this.getLessonId()) && taskModel.getLessonNum() == this.getLessonNum();
        }
        return false;
    }

    /**
     * Mixes the same two fields as equals, so equal records hash alike, and a null lessonId counts
     * as 0. For example, lessonId "a" (hash 97) with lessonNum 3 gives 31 * 97 + 3 = 3010.
     */
    @Override
    public int hashCode() {
        return 31 * (lessonId == null ? 0 : lessonId.hashCode()) + lessonNum;
    }

    /**
     * Lists every field except productId and taskSliceModelList; leaving out the slices keeps it
     * from printing children, whose own toString prints this parent.
     */
    @Override
    public String toString() {
        return "LessonTaskModel{" +
                "absence=" + absence +
                ", watch=" + watch +
                ", coverUrl='" + coverUrl + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", liveNum=" + liveNum +
                ", cacheState=" + cacheState +
                ", tableId=" + tableId +
                ", userId='" + userId + '\'' +
                ", lessonId='" + lessonId + '\'' +
                ", lessonNum=" + lessonNum +
                ", lessonName='" + lessonName + '\'' +
                ", productName='" + productName + '\'' +
                ", totalSliceCount=" + totalSliceCount +
                ", totalSliceDownloadCount=" + totalSliceDownloadCount +
                ", totalSliceSize=" + totalSliceSize +
                ", downloadAll=" + downloadAll +
                ", selected=" + selected +
                '}';
    }
}
