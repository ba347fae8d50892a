/*
 * Serializable record for one live session of a product. It holds user, order and product ids,
 * study and live status codes, a time text, a name, a recent-live flag and remark, resource and
 * session types, and a list of LiveResource items. An instance can be built empty and then filled
 * by setters or a parser, or built at once with the all-field constructor. recentLive has two
 * accessors, isRecentLive and getRecentLive, and both return the same field.
 */
package com.ixvora.student.model;

import java.io.Serializable;
import java.util.List;

public class ProductLive implements Serializable{

    /**
     * Pins the serialized form. Changing it makes previously serialized ProductLive data fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 664285682981749606L;

    /**
     * Takes all 19 fields in declaration order. Arguments of one type sit side by side: id,
     * lessonId, liveId, liveNo and liveStatus are five ints in a row, so a swapped pair still
     * compiles. The list is stored by reference, so later changes to the caller's list show up
     * here.
     */
    public ProductLive(String userId, String orderNo, int productId, int studyStatus, String testRemark, String url, int id, int lessonId, int liveId, int liveNo, int liveStatus, String liveTime, String name, boolean recentLive, String recentRemark, int resourceType, int type, int userProductStatus, List<LiveResource> liveResourceList) {
        this.userId = userId;
        this.orderNo = orderNo;
        this.productId = productId;
        this.studyStatus = studyStatus;
        this.testRemark = testRemark;
        this.url = url;
        this.id = id;
        this.lessonId = lessonId;
        this.liveId = liveId;
        this.liveNo = liveNo;
        this.liveStatus = liveStatus;
        this.liveTime = liveTime;
        this.name = name;
        this.recentLive = recentLive;
        this.recentRemark = recentRemark;
        this.resourceType = resourceType;
        this.type = type;
        this.userProductStatus = userProductStatus;
        this.liveResourceList = liveResourceList;
    }

    /**
     * Leaves every field at its Java default (null, 0 or false), for code that creates the object
     * empty and fills it afterwards.
     */
    public ProductLive() {
    }

    /**
     * productId : 216540
     * studyStatus : 0
     * testRemark :
     * url :
     * id : 0
     * lessonId : 210022791
     * liveId : 6538235
     * liveNo : 6
     * liveStatus : 0
     * liveTime : 03-01 10:00~12:00
     * name : Unit5：Traditional Leaders and Their Values变色龙丘吉尔
     * recentLive : true
     * recentRemark :
     * resourceType : 2
     * type : 2
     * userProductStatus : 4
     */

    private String userId;
    /**
     * userId and orderNo are absent from the sample above, so they stay null unless set.
     */
    private String orderNo;
    private int productId;
    private int studyStatus;
    private String testRemark;
    private String url;
    private int id;
    /**
     * The sample lesson id 210022791 fits in int; values above Integer.MAX_VALUE would not.
     */
    private int lessonId;
    private int liveId;
    private int liveNo;
    private int liveStatus;
    /**
     * Free text, not parsed here into times.
     */
    private String liveTime;
    private String name;
    private boolean recentLive;
    private String recentRemark;
    private int resourceType;
    private int type;
    private int userProductStatus;
    /**
     * Serializing a ProductLive also serializes this list, so every element must be Serializable,
     * or writeObject throws NotSerializableException.
     */
    private List<LiveResource> liveResourceList;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getStudyStatus() {
        return studyStatus;
    }

    public void setStudyStatus(int studyStatus) {
        this.studyStatus = studyStatus;
    }

    public String getTestRemark() {
        return testRemark;
    }

    public void setTestRemark(String testRemark) {
        this.testRemark = testRemark;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLessonId() {
        return lessonId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public int getLiveNo() {
        return liveNo;
    }

    public void setLiveNo(int liveNo) {
        this.liveNo = liveNo;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Reads the same field as getRecentLive(), so both accessors always agree.
     */
    public boolean isRecentLive() {
        return recentLive;
    }

    public void setRecentLive(boolean recentLive) {
        this.recentLive = recentLive;
    }

    public String getRecentRemark() {
        return recentRemark;
    }

    public void setRecentRemark(String recentRemark) {
        this.recentRemark = recentRemark;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUserProductStatus() {
        return userProductStatus;
    }

    public void setUserProductStatus(int userProductStatus) {
        this.userProductStatus = userProductStatus;
    }

    public List<LiveResource> getLiveResourceList() {
        return liveResourceList;
    }

    public void setLiveResourceList(List<LiveResource> liveResourceList) {
        this.liveResourceList = liveResourceList;
    }


    /**
     * Second accessor for recentLive. It returns the same value as isRecentLive(), so a change to
     * the field affects both.
     */
    public boolean getRecentLive() {
        return recentLive;
    }


    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
