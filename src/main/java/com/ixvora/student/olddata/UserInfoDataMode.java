/*
 * Holds one user's profile as a plain bean of fields with getters and setters, and no method reads
 * one field to set another. Most String getters pass the stored value through Check.isEmpty and
 * return "" in its place when it judges the value empty. getOuterUserId and getToken instead
 * return the field exactly as stored. getUserTypes likewise hands back a new ArrayList when the
 * stored list is empty, and the int fields sex and validation read 0 until set.
 */
package com.ixvora.student.olddata;

import java.util.ArrayList;
import java.util.List;

public class UserInfoDataMode {
    private String nextStep;// 用户下一步
    private String bindMobile;
    private String outerUserId;
    private String photo;//头像地址
    private String userCode;
    /**
     * Plain int with no range check in its setter; callers see 0 before setSex runs.
     */
    private int sex;
    private String showName; //用户昵称
    private String email;
    private String grade;
    private String school;
    private String area;
    /**
     * Stored as passed to the setter, so the list is the caller's own instance and later changes
     * on either side show through.
     */
    private List<String> userTypes;
    private String token;
    private int validation;
    private String mobile;
    /**
     * The ixleria_ fields sit beside the plain profile fields with their own getters and setters;
     * the class never copies values between the two sets, so setMobile leaves
     * getIxleria_binding_mobile unchanged.
     */
    private String ixleria_sid;
    private String ixleria_binding_mobile;
    private String ixleria_binding_email;
    private String ixleria_headImage;
    private String ixleria_real_name;
    private String ixleria_user_id;
    private String ixleria_user_bindQQName;
    private String ixleria_user_name;

    public String getIxleria_binding_email() {
        // Returns "" whenever Check.isEmpty judges the stored value empty, otherwise the value
        // itself; the other String getters below repeat this, except getOuterUserId and getToken.
        return Check.isEmpty(ixleria_binding_email) ? "" : ixleria_binding_email;
    }

    public void setIxleria_binding_email(String ixleria_binding_email) {
        this.ixleria_binding_email = ixleria_binding_email;
    }

    public String getIxleria_binding_mobile() {
        return Check.isEmpty(ixleria_binding_mobile) ? "" : ixleria_binding_mobile;
    }

    public void setIxleria_binding_mobile(String ixleria_binding_mobile) {
        this.ixleria_binding_mobile = ixleria_binding_mobile;
    }
    public String getIxleria_headImage() {
        return Check.isEmpty(ixleria_headImage) ? "" : ixleria_headImage;
    }

    public void setIxleria_headImage(String ixleria_headImage) {
        this.ixleria_headImage = ixleria_headImage;
    }

    public String getIxleria_real_name() {
        return Check.isEmpty(ixleria_real_name) ? "" : ixleria_real_name;
    }

    public void setIxleria_real_name(String ixleria_real_name) {
        this.ixleria_real_name = ixleria_real_name;
    }
    public String getIxleria_sid() {
        return Check.isEmpty(ixleria_sid) ? "" : ixleria_sid;
    }

    public void setIxleria_sid(String ixleria_sid) {
        this.ixleria_sid = ixleria_sid;
    }

    public String getIxleria_user_bindQQName() {
        return Check.isEmpty(ixleria_user_bindQQName) ? "" : ixleria_user_bindQQName;
    }

    public void setIxleria_user_bindQQName(String ixleria_user_bindQQName) {
        this.ixleria_user_bindQQName = ixleria_user_bindQQName;
    }

    public String getIxleria_user_id() {
        return Check.isEmpty(ixleria_user_id) ? "" : ixleria_user_id;
    }

    public void setIxleria_user_id(String ixleria_user_id) {
        this.ixleria_user_id = ixleria_user_id;
    }

    public String getIxleria_user_name() {
        return Check.isEmpty(ixleria_user_name) ? "" : ixleria_user_name;
    }

    public void setIxleria_user_name(String ixleria_user_name) {
        this.ixleria_user_name = ixleria_user_name;
    }
    public String getBindMobile() {
        return Check.isEmpty(bindMobile) ? "" : bindMobile;
    }

    public void setBindMobile(String bindMobile) {
        this.bindMobile = bindMobile;
    }

    public String getNextStep() {
        return Check.isEmpty(nextStep) ? "" : nextStep;
    }


    public void setNextStep(String nextStep) {
        this.nextStep = nextStep;
    }
    public String getOuterUserId() {
        // Returned as stored with no empty check, unlike its neighbours, so this is null when
        // never set.
        return outerUserId;
    }

    public void setOuterUserId(String outerUserId) {
        this.outerUserId = outerUserId;
    }
    public String getPhoto() {
        return Check.isEmpty(photo) ? "" : photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getShowName() {
        return Check.isEmpty(showName) ? "" : showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }
    public String getUserCode() {
        return Check.isEmpty(userCode) ? "" : userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    /**
     * Like sex, an unchecked int that reads 0 until set.
     */
    public int getValidation() {
        return validation;
    }

    public void setValidation(int validation) {
        this.validation = validation;
    }

    public List<String> getUserTypes() {
        // The fresh ArrayList is not stored in userTypes, so adding to it leaves this object
        // unchanged; a non-empty list comes back as the same instance the setter received.
        if (Check.isEmpty(userTypes))
            return new ArrayList<String>();
        return userTypes;
    }
    public void setUserTypes(List<String> userTypes) {
        this.userTypes = userTypes;
    }


    public String getArea() {
        return Check.isEmpty(area) ? "" : area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getEmail() {
        return Check.isEmpty(email) ? "" : email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGrade() {
        return Check.isEmpty(grade) ? "" : grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getSchool() {
        return Check.isEmpty(school) ? "" : school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getToken() {
        // Returned as stored, so callers get null when no token was set.
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return Check.isEmpty(mobile) ? "" : mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
