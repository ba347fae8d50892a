/*
 * Plain mutable record of one IM contact: a nullable Long row id plus the contact's string id,
 * name, portrait URI and type, and an int userType. The all-argument constructor fills every field
 * at once, while the no-argument one leaves the objects null and userType 0, so fields can be set
 * one by one.
 */
package com.ixvora.student.home.im.model.contact;

/**
 * An IM user kept in the local database (table of IMFriendDao), found by friendId.
 */
public class IMFriend {
    /**
     * Boxed Long, so it can be null; userType is an int and reads 0 when never set.
     */
    private Long id;
    private String friendId;
    private String name;
    private String portraitUri;
    private String type;
    private int userType;

    public IMFriend() {
    }

    /**
     * Arguments go in field order; friendId and name are both Strings, as are portraitUri and
     * type, so swapped arguments still compile.
     */
    public IMFriend(Long id, String friendId, String name, String portraitUri, String type, int userType) {
        this.id = id;
        this.friendId = friendId;
        this.name = name;
        this.portraitUri = portraitUri;
        this.type = type;
        this.userType = userType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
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
}
