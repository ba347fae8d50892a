/*
 * Collects a contact's avatar, address, email, phone, company, nickname and level through setters
 * alone; none of these fields has a getter here, and level stays 0 until setLevel is called.
 */
package com.syrenor.sdk;

public class ContactInfo {

    private String avatar;
    private String address;
    private String email;
    private String phone;
    private String company;

    private String nickname;

    private int level;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String s) {
        this.avatar = s;
    }

    public void setLevel(int i) {
        this.level = i;
    }
}
