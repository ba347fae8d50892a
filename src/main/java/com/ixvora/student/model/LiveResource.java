package com.ixvora.student.model;

import java.io.Serializable;
import java.util.List;

/**
 * One resource of a lesson in the course outline (courseware, homework, replay ...), with the files
 * it is made of.
 */
public class LiveResource implements Serializable {
    private int resourceType;
    private String resourceName;
    /** For a replay being generated the status is 1. */
    private int status;
    private boolean completed;
    private boolean hasReplay;
    private List<LiveResourceData> data;

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isHasReplay() {
        return hasReplay;
    }

    public void setHasReplay(boolean hasReplay) {
        this.hasReplay = hasReplay;
    }

    public List<LiveResourceData> getData() {
        return data;
    }

    public void setData(List<LiveResourceData> data) {
        this.data = data;
    }
}
