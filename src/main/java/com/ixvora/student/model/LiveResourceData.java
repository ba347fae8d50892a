/*
 * Serializable bean for one live resource, with private fields: a type, a file suffix, an id, a
 * name, a url, a user-live id and a completed flag. It is reached only through plain getters and
 * setters.
 */
package com.ixvora.student.model;

import java.io.Serializable;

public class LiveResourceData implements Serializable{

    /**
     * Fixed so that serialized instances still match after compatible edits. Changing it makes
     * previously serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 8344783319945964535L;


    private int dataType;
    private String fileSuffix;
    private int liveResourceId;
    private String liveResourceName;
    private String url;
    private int userLiveId;
    /**
     * Defaults to false. The accessor follows boolean bean naming as isCompleted, so the bean
     * property is completed.
     */
    private boolean completed;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }

    public void setFileSuffix(String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }

    public int getLiveResourceId() {
        return liveResourceId;
    }

    public void setLiveResourceId(int liveResourceId) {
        this.liveResourceId = liveResourceId;
    }

    public String getLiveResourceName() {
        return liveResourceName;
    }

    public void setLiveResourceName(String liveResourceName) {
        this.liveResourceName = liveResourceName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUserLiveId() {
        return userLiveId;
    }

    public void setUserLiveId(int userLiveId) {
        this.userLiveId = userLiveId;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
