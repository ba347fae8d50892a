/*
 * A serializable record of a chat group: its int id, a display name and a portrait, kept as plain
 * fields with getters and setters and no checks, so any of them may stay 0 or null.
 */
package com.ixvora.student.model;

import java.io.Serializable;

/**
 * IMGroup as the API returns it.
 */
public class IMGroup implements Serializable {
    private int rgroupId;
    private String groupName;
    private String portrait;

    public int getRgroupId() {
        return rgroupId;
    }

    public void setRgroupId(int rgroupId) {
        this.rgroupId = rgroupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }
}
