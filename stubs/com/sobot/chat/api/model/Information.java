/* Stand-in for the Sobot customer-service chat SDK (com.sobot.chat) (outside code, not served): a plain replacement with only the members this app calls. */
package com.sobot.chat.api.model;

import java.io.Serializable;

public class Information implements Serializable {
    private String appkey;
    private String uid;
    private String uname;
    private String realname;
    private String tel;
    private String skillSetId;
    private int initModeType;

    public String getAppkey() { return appkey; }
    public void setAppkey(String appkey) { this.appkey = appkey; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getUname() { return uname; }
    public void setUname(String uname) { this.uname = uname; }
    public String getRealname() { return realname; }
    public void setRealname(String realname) { this.realname = realname; }
    public String getTel() { return tel; }
    public void setTel(String tel) { this.tel = tel; }
    public String getSkillSetId() { return skillSetId; }
    public void setSkillSetId(String skillSetId) { this.skillSetId = skillSetId; }
    public int getInitModeType() { return initModeType; }
    public void setInitModeType(int initModeType) { this.initModeType = initModeType; }
}
