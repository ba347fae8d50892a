/*
 * Serializable bean of a text, an int mode type, a skill-set id string and an image URL, reached
 * through plain getters and setters.
 */
package com.ixvora.student.model;

import java.io.Serializable;

public class SobotInfo implements Serializable {

    private String text;
    /**
     * Same name and type as initModeType and skillSetId in IndexTitleData, so values copy between
     * the two without conversion.
     */
    private int initModeType;
    private String skillSetId;
    private String imgUrl;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getInitModeType() {
        return initModeType;
    }

    public void setInitModeType(int initModeType) {
        this.initModeType = initModeType;
    }

    public String getSkillSetId() {
        return skillSetId;
    }

    public void setSkillSetId(String skillSetId) {
        this.skillSetId = skillSetId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
