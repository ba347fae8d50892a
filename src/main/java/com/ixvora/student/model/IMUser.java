/*
 * A serializable record of a chat user: a string id, a name and a portrait, held as plain fields
 * with no checks; unlike IMGroup, the id here is a String, not an int.
 */
package com.ixvora.student.model;

import java.io.Serializable;

/**
 * IMUser as the API returns it.
 */
public class IMUser implements Serializable {
    private String rid;
    private String name;
    private String portrait;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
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
