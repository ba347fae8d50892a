package com.ixvora.student.home.im.model;

/**
 * One IM user or group as the IM server describes it: id, name, portrait address, kind ("USER"
 * or a group kind) and, for users, the role (0 teacher, 1 and 2 assistant, 3 student). The IM
 * token request answers with the signed-in user and the IM token.
 */
public class IMUserItemModel {
    private String id;
    private String name;
    private String portrait;
    private String type;
    private int userType;
    private String token;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getToken() {
        return token;
    }
}
