package com.ixvora.student.model;

import java.io.Serializable;

/**
 * One member or group row on the contact detail and search pages: its IM id, name, portrait and
 * type ("USER" or "GROUP").
 */
public class ContactDetail implements Serializable {
    private String id;
    private String memberName;
    private String memberPortrait;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberPortrait() {
        return memberPortrait;
    }

    public void setMemberPortrait(String memberPortrait) {
        this.memberPortrait = memberPortrait;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
