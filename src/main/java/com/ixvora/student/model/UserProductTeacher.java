/*
 * Serializable record of one teacher on a user product. It has the same id, minphoto and realName
 * fields as UserProductCoach but is a separate type, so neither list can hold the other's entries.
 */
package com.ixvora.student.model;

import java.io.Serializable;

public class UserProductTeacher implements Serializable {
    private static final long serialVersionUID = -3713394692305987843L;
    private int id;
    private String minphoto;
    private String realName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMinphoto() {
        return minphoto;
    }

    public void setMinphoto(String minphoto) {
        this.minphoto = minphoto;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
