/*
 * Parses a group notice's JSON body into public fields that MessageConverter then completes with
 * sender, timestamp and type and maps to a typed group message by auditType. Only keys that are
 * present are copied, so missing ones keep null, 0 or false. A JSONException is printed and stops
 * parsing, leaving the fields assigned before the failing key.
 */
package com.syrenor.sdk.core;

import com.syrenor.sdk.core.dispatch.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群组消息解析类，用于将收到的群组消息文本转成消息实体
 */
public class GroupNoticeInfo {
    public int auditType;  // 操作类型 例如2 表示被邀请入群的消息
    public String admin;
    public String adminNickName;
    /**
     * MessageConverter reads member, nickName, declared, admin and ext differently per auditType;
     * for many types member carries the group id.
     */
    public String member;
    public String nickName;
    public String declared;
    public String groupId;  // 群的id
    public String groupName;  //群名称
    public String ext;
    public String ver;
    public String isBan;

    public int confirm;  // 操作类型 2 的时候表示群的人数
    public int type;

    public boolean target;
    public boolean anonymity;  // 是否匿名发言，true为匿名发言，false为非匿名发言
    public String toUser;
    public String fromUser;
    public String memberList;//群成员民称列表
    public long timestamp;
    public String key;

    public void parseJson(String str) {
        try {
            JSONObject obj = new JSONObject(str);
            if (obj.has("admin")) {
                this.admin = obj.getString("admin");
            }
            if (obj.has("auditType")) {
                // A missing key leaves 0, which, like the -1 passed as fallback, matches no case
                // in MessageConverter.toGroupMessage, so no message is built.
                this.auditType = StringUtil.toInt(obj.getString("auditType"),-1);
            }
            if (obj.has("confirm")) {
                // Used as the member count for auditType 2 and as the reply status for 7 and 8.
                this.confirm = StringUtil.toInt(obj.getString("confirm"),1);
            }
            if (obj.has("declared")) {
                this.declared = obj.getString("declared");
            }

            this.groupId = getGroupId(obj);
            if(obj.has("groupName")){
                this.groupName = obj.getString("groupName");
            }

            if (obj.has("member")) {
                this.member = obj.getString("member");
            }
            if (obj.has("nickName")) {
                this.nickName = obj.getString("nickName");
            }
            if (obj.has("adminNickName")) {
                this.adminNickName = obj.getString("adminNickName");
            }
            if (obj.has("ext")) {
                this.ext = obj.getString("ext");
            }
            if (obj.has("target")) {
                // Only the integer 1 gives true; a non-numeric value throws, so the later keys are
                // not read.
                this.target = obj.getInt("target")==1;
            }
            if (obj.has("anonymity")) {
                this.anonymity = obj.getInt("anonymity")==1;
            }
            if (obj.has("memberList")) {
                this.memberList = obj.getString("memberList");
            }
            if(obj.has("ver")){
                this.ver = obj.getString("ver");
            }
            if(obj.has("key")){
                this.key = obj.getString("key");
            }
            if(obj.has("isBan")){
                this.isBan = obj.getString("isBan");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * "groupId" wins over "groupid" when both exist; null when neither does.
     */
    private String getGroupId(JSONObject obj) throws JSONException {
        if (obj.has("groupId")) {
            return obj.getString("groupId");
        }else if (obj.has("groupid")) {
            return obj.getString("groupid");
        }
        return null;
    }
}
