/*
 * Holds one downloadable slice of a lesson from the older app's data. It records where the slice
 * came from (download URL, record and resource codes), where it was saved (directory and file
 * name), its size and progress, and a back-reference to its LessonTaskModel parent. OldDataUpgrade
 * copies finished slices of this type into new completed download entries, pairing each with a
 * lesson by lessonId. Equality depends on lessonId and resourceCode.
 */
package com.ixvora.student.olddata;

/**
 * 类描述:下载任务片类
 */
public class LessonTaskSliceModel extends BaseModel {
    private String coverUrl;
    private String recordCode;
    /**
     * Together with lessonId, this identifies a slice in equals.
     */
    private String resourceCode;
    private boolean watch;//已观看


    private int tableId;
    private String userId;
    private String productId;
    private String lessonId;
    /**
     * Copied unchanged into the migrated entry's download URL.
     */
    private String downloadurl;
    /**
     * Appended directly to downloadPath to form the migrated file path, with no separator added:
     * "/cache/" plus "a.mp4" gives "/cache/a.mp4".
     */
    private String fileName;
    private String downloadPath;
    private int lessonNum; //课次
    /**
     * Position of this slice within its lesson; becomes the live part index of the migrated entry.
     */
    private int sliceNum;
    /**
     * Migration uses this both as the total and as the downloaded size, which marks the entry as
     * fully downloaded.
     */
    private long totalSize;
    private String downloadSpeed;
    /**
     * Numeric progress, held apart from the display text in downloadProgressStr; the class keeps
     * no rule tying the two together.
     */
    private int downloadProgress;
    private String downloadProgressStr;
    private int downloadStatus;
    private boolean selected;

    /**
     * Back-reference to the owning lesson record; set only through setParent and printed by
     * toString.
     */
    private LessonTaskModel parent;

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getRecordCode() {
        return recordCode;
    }

    public void setRecordCode(String recordCode) {
        this.recordCode = recordCode;
    }

    public String getResourceCode() {
        return resourceCode;
    }

    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    public boolean isWatch() {
        return watch;
    }

    public void setWatch(boolean watch) {
        this.watch = watch;
    }

    public int getTableId() {
        return tableId;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }


    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public int getLessonNum() {
        return lessonNum;
    }

    public void setLessonNum(int lessonNum) {
        this.lessonNum = lessonNum;
    }

    public int getSliceNum() {
        return sliceNum;
    }

    public void setSliceNum(int sliceNum) {
        this.sliceNum = sliceNum;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public String getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(String downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public String getDownloadProgressStr() {
        return downloadProgressStr;
    }

    public void setDownloadProgressStr(String downloadProgressStr) {
        this.downloadProgressStr = downloadProgressStr;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public LessonTaskModel getParent() {
        return parent;
    }

    public void setParent(LessonTaskModel parent) {
        this.parent = parent;
    }

    public void start() {

    }

    public void cancel() {

    }

    public void resume() {

    }

    /**
     * Two slices are equal when lessonId and resourceCode both match; the argument's two values
     * are dereferenced, so they must be non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null){
            return false;
        }
        if (o instanceof LessonTaskSliceModel){
            LessonTaskSliceModel taskSliceModel = (LessonTaskSliceModel) o;
            return taskSliceModel.getLessonId().equals(this.getLessonId())
                    && taskSliceModel.getResourceCode().equals(this.getResourceCode());
        }
        return false;
    }

    /**
     * Includes the parent's toString; that method leaves out its slice list, so printing a slice
     * does not loop back to the slice.
     */
    @Override
    public String toString() {
        return "LessonTaskSliceModel{" +
                "coverUrl='" + coverUrl + '\'' +
                ", recordCode='" + recordCode + '\'' +
                ", resourceCode='" + resourceCode + '\'' +
                ", watch=" + watch +
                ", tableId=" + tableId +
                ", userId='" + userId + '\'' +
                ", lessonId='" + lessonId + '\'' +
                ", downloadurl='" + downloadurl + '\'' +
                ", fileName='" + fileName + '\'' +
                ", downloadPath='" + downloadPath + '\'' +
                ", lessonNum=" + lessonNum +
                ", sliceNum=" + sliceNum +
                ", totalSize=" + totalSize +
                ", downloadSpeed='" + downloadSpeed + '\'' +
                ", downloadProgress=" + downloadProgress +
                ", downloadProgressStr='" + downloadProgressStr + '\'' +
                ", downloadStatus=" + downloadStatus +
                ", selected=" + selected +
                ", parent=" + parent +
                '}';
    }
}
