/*
 * Plain mutable record of one IM group: a nullable Long row id plus the group's string id, name,
 * portrait URI and type. The no-argument constructor leaves every field null so fields can be set
 * one by one.
 */
package com.ixvora.student.home.im.model.contact;

/**
 * An IM group kept in the local database (table of IMGroupsDao), found by groupsId.
 */
public class IMGroups {
    private Long id;
    private String groupsId;
    private String name;
    private String portraitUri;
    private String type;

    public IMGroups() {
    }

    /**
     * All four parameters after id are Strings, so a swap of groupsId and name, or of portraitUri
     * and type, compiles unnoticed.
     */
    public IMGroups(Long id, String groupsId, String name, String portraitUri, String type) {
        this.id = id;
        this.groupsId = groupsId;
        this.name = name;
        this.portraitUri = portraitUri;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroupsId() {
        return groupsId;
    }

    public void setGroupsId(String groupsId) {
        this.groupsId = groupsId;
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
}
