/*
 * Holds one conference participant's profile and in-call details: name, account, email,
 * department, title, display name, role, call number, media address and a free-form extra string.
 * Callers can set name, account, email and extra; the other values have only getters here.
 */
package com.syrenor.sdk;

public class ConferenceMember {

    /**
     * 昵称
     */
    private String name;

    /**
     * 用户账号
     */
    private String account;

    /**
     * 邮箱
     */
    private String email;

    /**部门*/
    private String department;
    /**职务*/
    private String title;
    /** 会议中使用的名称*/
    private String displayName;
    /** 成员角色 */
    private int role = -1;

    public String getCallNumber() {
        return callNumber;
    }

    /** 成员的callNumber */
    private String callNumber;
    /** 成员的媒体地址 */
    private String mediaUrl;

    private String extra;

    /**
     * Returns -1 until something else assigns role, because that is the field's initial value.
     */
    public int getRole() {
        return role;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDepartment() {
        return department;
    }

    public String getTitle() {
        return title;
    }
}
