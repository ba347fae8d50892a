/*
 * Text and URL data used both as commonData inside IndexCourseList and as the obj of
 * IndexTitleResponse. It holds several URLs and texts, a menu list of name/url pairs, a skill-set
 * id string, an int mode type and a background image URL. Every field goes through a plain getter
 * or setter with no checks.
 */
package com.ixvora.student.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IndexTitleData {

    private String courseUrl;
    private String counselingText;
    private String courseType;
    private String courseTypeUrl;
    private String searchUrl;

    /**
     * The customMemus field sits below its accessors. It has no SerializedName, so its exact name
     * is the key a field-based parser such as Gson reads, and a rename changes which key fills it.
     */
    public List<MenuEntity> getCustomMemus() {
        return customMemus;
    }

    public void setCustomMemus(List<MenuEntity> customMemus) {
        this.customMemus = customMemus;
    }

    private List<MenuEntity> customMemus;

    /**
     * Reads the JSON key coursName into courseName. The annotation value, not the field name,
     * decides which key is read.
     */
    @SerializedName("coursName")
    private String courseName;

    /**
     * Same name and String type as SobotInfo's skillSetId, so the value copies across without
     * conversion.
     */
    private String skillSetId;

    /**
     * Holds the int default 0 when the key is absent.
     */
    private int initModeType;

    private String imgBgUrl;

    public String getImgBgUrl() {
        return imgBgUrl;
    }

    public void setImgBgUrl(String imgBgUrl) {
        this.imgBgUrl = imgBgUrl;
    }

    public String getSkillSetId() {
        return skillSetId;
    }

    public int getInitModeType() {
        return initModeType;
    }

    public void setInitModeType(int initModeType) {
        this.initModeType = initModeType;
    }

    public void setSkillSetId(String skillSetId) {
        this.skillSetId = skillSetId;
    }

    public String getCounselingText() {
        return counselingText;
    }

    public void setCounselingText(String counselingText) {
        this.counselingText = counselingText;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public String getCourseTypeUrl() {
        return courseTypeUrl;
    }

    public void setCourseTypeUrl(String courseTypeUrl) {
        this.courseTypeUrl = courseTypeUrl;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseUrl() {
        return courseUrl;
    }

    public void setCourseUrl(String courseUrl) {
        this.courseUrl = courseUrl;
    }



    /**
     * Static nested class, so it can be created without an IndexTitleData instance.
     */
    public static class MenuEntity{
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Quotes both fields. A null prints as the text null inside the quotes: name "A" with no
         * url gives MenuEntity{name='A', url='null'}.
         */
        @Override
        public String toString() {
            return "MenuEntity{" +
                    "name='" + name + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}
