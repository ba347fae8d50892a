package com.ixvora.student.model;

import java.io.Serializable;

/**
 * IMUser as the API returns it.
 */
public class IMUser implements Serializable {
    private int rid;
    private String name;
    private String portrait;

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }
}
