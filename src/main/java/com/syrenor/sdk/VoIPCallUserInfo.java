package com.syrenor.sdk;

/**
 * User data sent with a call: the caller's name, phone and SIP prefix.
 */
public class VoIPCallUserInfo {

    private String username;
    private String userPhone;
    private String sipPrefix;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getSipPrefix() {
        return sipPrefix;
    }

    public void setSipPrefix(String sipPrefix) {
        this.sipPrefix = sipPrefix;
    }
}
