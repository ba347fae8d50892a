/*
 * Holds one product a user owns as a Serializable value object: its order, live-session counts,
 * status codes, end-time values and coach and teacher lists. The 17-argument constructor fills the
 * private fields. downLoadedCount, latestDownloadTime and isSelect are public and set outside the
 * constructor. None of these fields is transient, so all are written out on serialization.
 */
package com.ixvora.student.model;

import java.io.Serializable;
import java.util.List;

public class UserProduct implements Serializable {
    /**
     * Fixed here so that adding or removing fields does not on its own make earlier serialized
     * forms unreadable; changing this value does.
     */
    private static final long serialVersionUID = -6021580428307833434L;

    private String userId;
    private int currentLiveNum;//当前课程直播次数
    private boolean hasTask;
    private String orderNo;
    /**
     * overTime, overTimeDayNum and userProductOverTime are three separate values; none is derived
     * from another here, so each must be set on its own.
     */
    private String overTime;
    private int overTimeDayNum;
    private int productId;
    /**
     * productLiveStatus and userProductStatus are plain ints stored as given, with no range
     * checks.
     */
    private int productLiveStatus;
    private String productLiveTime;
    private String productName;
    private int quarter;//学季
    private int subjectId;
    private int totalLiveNum;
    private int userProductStatus;

    /**
     * The elements are Serializable, but serializing this object also needs the List instances
     * themselves to be serializable.
     */
    private List<UserProductCoach> coachList;
    private List<UserProductTeacher> teacherList;

    /**
     * Public, yet also reachable through getDownLoadedCount and setDownLoadedCount; both routes
     * touch the same field.
     */
    public int downLoadedCount;
    public long latestDownloadTime;//最后下载时间
    /**
     * latestDownloadTime and isSelect have no accessors and are read and written only as public
     * fields.
     */
    public boolean isSelect;
    private long userProductOverTime;

    /**
     * Stores coachList and teacherList as the given list objects rather than copies, so later
     * changes to those lists show through.
     */
    public UserProduct(String userId, int currentLiveNum, boolean hasTask, String orderNo, String overTime, int overTimeDayNum, int productId, int productLiveStatus, String productLiveTime, String productName, int quarter, int subjectId, int totalLiveNum, int userProductStatus, long userProductOverTime, List<UserProductCoach> coachList, List<UserProductTeacher> teacherList) {
        this.userId = userId;
        this.currentLiveNum = currentLiveNum;
        this.hasTask = hasTask;
        this.orderNo = orderNo;
        this.overTime = overTime;
        this.overTimeDayNum = overTimeDayNum;
        this.productId = productId;
        this.productLiveStatus = productLiveStatus;
        this.productLiveTime = productLiveTime;
        this.productName = productName;
        this.quarter = quarter;
        this.subjectId = subjectId;
        this.totalLiveNum = totalLiveNum;
        this.userProductStatus = userProductStatus;
        this.userProductOverTime = userProductOverTime;
        this.coachList = coachList;
        this.teacherList = teacherList;
    }

    /**
     * Leaves coachList and teacherList null, so their getters return null until they are set.
     */
    public UserProduct() {

    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getCurrentLiveNum() {
        return currentLiveNum;
    }

    public void setCurrentLiveNum(int currentLiveNum) {
        this.currentLiveNum = currentLiveNum;
    }

    public boolean getHasTask() {
        return hasTask;
    }

    public void setHasTask(boolean hasTask) {
        this.hasTask = hasTask;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOverTime() {
        return overTime;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    public int getOverTimeDayNum() {
        return overTimeDayNum;
    }

    public void setOverTimeDayNum(int overTimeDayNum) {
        this.overTimeDayNum = overTimeDayNum;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getProductLiveStatus() {
        return productLiveStatus;
    }

    public void setProductLiveStatus(int productLiveStatus) {
        this.productLiveStatus = productLiveStatus;
    }

    public String getProductLiveTime() {
        return productLiveTime;
    }

    public void setProductLiveTime(String productLiveTime) {
        this.productLiveTime = productLiveTime;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getQuarter() {
        return quarter;
    }

    public void setQuarter(int quarter) {
        this.quarter = quarter;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getTotalLiveNum() {
        return totalLiveNum;
    }

    public void setTotalLiveNum(int totalLiveNum) {
        this.totalLiveNum = totalLiveNum;
    }

    public int getUserProductStatus() {
        return userProductStatus;
    }

    public void setUserProductStatus(int userProductStatus) {
        this.userProductStatus = userProductStatus;
    }

    public List<UserProductCoach> getCoachList() {
        return coachList;
    }

    public void setCoachList(List<UserProductCoach> coachList) {
        this.coachList = coachList;
    }

    public List<UserProductTeacher> getTeacherList() {
        return teacherList;
    }

    public void setTeacherList(List<UserProductTeacher> teacherList) {
        this.teacherList = teacherList;
    }

    public int getDownLoadedCount() {
        return downLoadedCount;
    }

    public void setDownLoadedCount(int downLoadedCount) {
        this.downLoadedCount = downLoadedCount;
    }

    public long getUserProductOverTime() {
        return userProductOverTime;
    }

    public void setUserProductOverTime(long userProductOverTime) {
        this.userProductOverTime = userProductOverTime;
    }
}
