/*
 * Stores one contact's details in private fields, with setters only for remark, name and kind and
 * getters only for mail, name, department, extension, location and the enabled flag. Fields that
 * are never assigned keep Java defaults: null for strings, false for enabled and zero for kind.
 */
package com.selrolin.wrapper.apolloconf.core.bean;

public class MemberContact
{
    private boolean enabled;
    private String name;
    private String mail;
    private String remark;
    private String department;
    private int kind;
    private String location;
    private String extension;

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMail() {
        return mail;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getDepartment() {
        return department;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getExtension() {
        return extension;
    }

    public String getLocation() {
        return location;
    }
}
