/*
 * Serializable record of one coach on a user product, holding a numeric id, a minphoto string and
 * a real name behind plain accessors.
 */
package com.ixvora.student.model;

import java.io.Serializable;

public class UserProductCoach implements Serializable {
    private static final long serialVersionUID = 1023536883942551147L;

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
