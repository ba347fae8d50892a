/*
 * A plain Serializable holder for application-level conference settings: member limits, terminal
 * and media-vendor codes, app id and data, and phone numbers. Each getter and setter reads or
 * writes its field directly. Nothing checks the values or keeps minMember and maxMember
 * consistent.
 */
package com.syrenor.sdk;

import java.io.Serializable;
import java.util.List;

public class ECConferenceAppSettingInfo implements Serializable {
    /**
     * Both limits start at -1 rather than 0, so a never-set limit can be told apart from an
     * explicit zero.
     */
    private int minMember = -1;
    private int maxMember = -1;
    private int multiTerminal;
    private int mediaVendor;
    private String appId;
    private String appData;
    private List<String> telNums;

    public int getMultiTerminal() {
        return multiTerminal;
    }

    public void setMultiTerminal(int multiTerminal) {
        this.multiTerminal = multiTerminal;
    }

    public int getMaxMember() {
        return maxMember;
    }

    public void setMaxMember(int maxMember) {
        this.maxMember = maxMember;
    }

    public int getMediaVendor() {
        return mediaVendor;
    }

    public void setMediaVendor(int mediaVendor) {
        this.mediaVendor = mediaVendor;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppData() {
        return appData;
    }

    public void setAppData(String appData) {
        this.appData = appData;
    }

    public List<String> getTelNums() {
        return telNums;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getTelNums. For Java serialization to succeed, the list must also be Serializable.
     */
    public void setTelNums(List<String> telNums) {
        this.telNums = telNums;
    }

    public int getMinMember() {
        return minMember;
    }

    public void setMinMember(int minMember) {
        this.minMember = minMember;
    }
}
