/*
 * Stored record of cached JSON text for one user, found by a string key or an int productId, plus
 * a nullable Long row id. Both lookups are plain fields with nothing checking that one is set, and
 * productId defaults to 0, which cannot be told from an unset product.
 */
package com.ixvora.student.model;

/**
 * A cached course list or outline of one user, as JSON, under a key or a product.
 */
public class CourseList {
    private Long id;
    private String userId;
    private String key;
    private int productId;
    private String courseListJson;

    public CourseList() {
    }

    /**
     * Arguments go in field order; userId and key are both Strings, so a swap compiles unnoticed.
     */
    public CourseList(Long id, String userId, String key, int productId, String courseListJson) {
        this.id = id;
        this.userId = userId;
        this.key = key;
        this.productId = productId;
        this.courseListJson = courseListJson;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getCourseListJson() {
        return courseListJson;
    }

    public void setCourseListJson(String courseListJson) {
        this.courseListJson = courseListJson;
    }
}
