/*
 * Converts push payloads into SDK message and notification objects. parseNotice turns the raw
 * string into a PushMessageParser, whose domain JSON, sender, msgKey, dateCreated and version the
 * other converters read. Group notices pass through GroupNoticeInfo, and toGroupMessage picks a
 * subclass by auditType, while delete, revoke and read notices take their message id from the
 * domain JSON. Location bodies are also written to and read from JSON. Parse errors are logged and
 * yield null, defaults or partly filled objects instead of exceptions.
 */
package com.syrenor.sdk.core;

import android.text.TextUtils;

import com.syrenor.sdk.ECMessage;
import com.syrenor.sdk.core.dispatch.StringUtil;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.setup.DeviceIdManager;
import com.syrenor.sdk.core.setup.UserAgent;
import com.syrenor.sdk.core.model.AccountManager;
import com.syrenor.sdk.im.ECLocationMessageBody;
import com.syrenor.sdk.im.ECMessageDeleteNotify;
import com.syrenor.sdk.im.ECMessageNotify;
import com.syrenor.sdk.im.ECMessageReadNotify;
import com.syrenor.sdk.im.ECMessageRevokeNotify;
import com.syrenor.sdk.im.group.ECAnonymityMsg;
import com.syrenor.sdk.im.group.ECBatchInviterMsg;
import com.syrenor.sdk.im.group.ECChangeAdminMsg;
import com.syrenor.sdk.im.group.ECChangeMemberRoleMsg;
import com.syrenor.sdk.im.group.ECDismissGroupMsg;
import com.syrenor.sdk.im.group.ECGroupNoticeMessage;
import com.syrenor.sdk.im.group.ECGroupNotifyForbidMemberMsg;
import com.syrenor.sdk.im.group.ECInviteMember;
import com.syrenor.sdk.im.group.ECInviterMsg;
import com.syrenor.sdk.im.group.ECJoinGroupMsg;
import com.syrenor.sdk.im.group.ECModifyGroupMemberMsg;
import com.syrenor.sdk.im.group.ECModifyGroupMsg;
import com.syrenor.sdk.im.group.ECProposerMsg;
import com.syrenor.sdk.im.group.ECQuitGroupMsg;
import com.syrenor.sdk.im.group.ECRemoveMemberMsg;
import com.syrenor.sdk.im.group.ECReplyInviteGroupMsg;
import com.syrenor.sdk.im.group.ECReplyJoinGroupMsg;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageConverter {

    private static final String TAG = Logger.getTag(MessageConverter.class);

    /**
     * Null or empty input gives null, but a JSONException still returns the notice, so callers
     * cannot tell a failed parse from a good one.
     */
    public static PushMessageParser parseNotice(String str) {
        if (StringUtil.isNullOrEmpty(str)) {
            return null;
        }
        PushMessageParser notice = new PushMessageParser();
        try {
            notice.parse(str);
        } catch (JSONException e) {
            Logger.logException(TAG, e, "get JSONException");
        }
        return notice;
    }

    /**
     * Any type other than these five counts as non-media.
     */
    public static boolean isMediaType(ECMessage.Type type) {
        return type == ECMessage.Type.FILE || type == ECMessage.Type.IMAGE || type == ECMessage.Type.VOICE || type == ECMessage.Type.RICH_TEXT || type == ECMessage.Type.VIDEO;
    }

    /**
     * Keys are crossed: "lat" holds the longitude, "lon" the latitude, "title" the POI and "poi"
     * the address. parseLocation applies the same crossing, so a round trip restores the values:
     * latitude 30 and longitude 120 are written as lat 120, lon 30 and read back unchanged. On a
     * JSONException, such as put rejecting a NaN or infinite coordinate, a single space is
     * returned.
     */
    public static String locationToJson(ECLocationMessageBody locationMessage) {
        JSONObject param = new JSONObject();
        try {
            param.put("lat", locationMessage.getLongitude());
            param.put("lon", locationMessage.getLatitude());
            param.put("title", locationMessage.getPoi());
            param.put("poi", locationMessage.getAddress());
            return param.toString();
        } catch (JSONException e) {
            Logger.logException(TAG, e, "get JSONException on toLocation");
            return " ";
        }
    }

    public static ECLocationMessageBody parseLocation(String jsonStr) {
        // Starting at (-1.0, -1.0) means empty input or absent keys leave -1 coordinates; if a
        // value fails to parse, the fields set before it are kept.
        ECLocationMessageBody locationMsg = new ECLocationMessageBody(-1.0d, -1.0d);
        if (TextUtils.isEmpty(jsonStr)) {
            return locationMsg;
        }
        try {
            JSONObject obj = new JSONObject(jsonStr);
            if (obj.has("lat")) {
                locationMsg.setLongitude(obj.getDouble("lat"));
            }
            if (obj.has("lon")) {
                locationMsg.setLatitude(obj.getDouble("lon"));
            }
            if (obj.has("title")) {
                locationMsg.setPoi(obj.getString("title"));
            }
            if (obj.has("poi")) {
                locationMsg.setAddress(obj.getString("poi"));
            }
        } catch (JSONException e) {
            Logger.logException(TAG, e, "get JSONException on toLocationMessageBody");
        }
        return locationMsg;
    }

    /**
     * notice must be non-null. The resulting message's extra is the notice msgKey, its group name
     * is the notice sender and its sender is the parsed groupName; null is returned when auditType
     * has no case in toGroupMessage.
     */
    public static ECGroupNoticeMessage toGroupNoticeMessage(PushMessageParser notice) {
        GroupNoticeInfo info = new GroupNoticeInfo();
        info.parseJson(notice.domain);
        info.fromUser = notice.msgKey;
        info.toUser = notice.sender;
        // A non-positive dateCreated, e.g. 0, is replaced by the current time.
        info.timestamp = notice.dateCreated > 0 ? notice.dateCreated : StringUtil.getCurrentTime();
        info.type = notice.version;
        ECGroupNoticeMessage msg = toGroupMessage(info);
        if (msg != null) {
            msg.setExtra(info.fromUser);
            msg.setGroupName(info.toUser);
            // For auditType 5 to 8 the switch already called setGroupId, so this replaces that
            // value with info.groupId, which is null when the JSON has neither group id key.
            msg.setGroupId(info.groupId);
            msg.setSender(info.groupName);
            msg.setTimestamp(info.timestamp);
            msg.setFlag(info.target);
            return msg;
        }
        return null;
    }


    /**
     * Unlike toGroupNoticeMessage there is no auditType dispatch or current-time fallback: any
     * domain yields an ECAnonymityMsg stamped with dateCreated as is, with the notice sender as
     * the anonymous nick.
     */
    public static ECGroupNoticeMessage toAnonymityMessage(PushMessageParser notice) {
        GroupNoticeInfo info = new GroupNoticeInfo();
        info.parseJson(notice.domain);

        ECAnonymityMsg msg = new ECAnonymityMsg();
        msg.setGroupId(info.groupId);
        msg.setTimestamp(notice.dateCreated);
        msg.setAnonymousNick(notice.sender);
        msg.setAnonymous(info.anonymity);
        msg.setExtra(notice.msgKey);
        msg.setFlag(info.target);
        return msg;
    }

    public static ECMessageNotify toDeleteNotify(PushMessageParser notice) {
        // Null notice, empty domain or invalid JSON all give null.
        if (notice == null || StringUtil.isNullOrEmpty(notice.domain)) {
            return null;
        }
        try {
            // Built with a null argument and filled from the notice afterwards.
            ECMessageDeleteNotify deleteMsg = new ECMessageDeleteNotify(null);
            Logger.trace("convertDelMsg", "convertDelMsg " + deleteMsg.getMessageId());
            deleteMsg.setTimestamp(notice.dateCreated);
            JSONObject jsonObject = new JSONObject(notice.domain);
            // The id key here is lowercase "msgid", while revoke and read notices use "msgId";
            // org.json keys are case-sensitive, so without this exact key the id is not set here.
            if (jsonObject.has("msgid")) {
                deleteMsg.setMessageId(jsonObject.getString("msgid"));
            }
            deleteMsg.setSenderId(notice.sender);
            return deleteMsg;
        } catch (JSONException e) {
            Logger.logException(TAG, e, "get JSONException on dispatchDelMsg");
            return null;
        }
    }

    public static ECMessageNotify toRevokeNotify(PushMessageParser notice) {
        if (notice == null || StringUtil.isNullOrEmpty(notice.domain)) {
            return null;
        }
        try {
            ECMessageRevokeNotify revokeMsg = new ECMessageRevokeNotify(null);
            revokeMsg.setTimestamp(notice.dateCreated);
            // Recipient starts as the sender and is replaced by "groupid" when present.
            revokeMsg.setRecipientId(notice.sender);
            JSONObject jsonObject = new JSONObject(notice.domain);
            if (jsonObject.has("groupid")) {
                revokeMsg.setRecipientId(jsonObject.getString("groupid"));
            }
            String deviceNo = DeviceIdManager.obtainDeviceId();
            // Only when "deviceno" matches this device's id is the JSON "msgId" used, and a
            // missing "msgId" then throws, making the result null. Otherwise the id is rebuilt as
            // "dateCreated|version": "12345" and "7" give "12345|7". Missing parts become empty,
            // so with neither key the id is "|".
            if (jsonObject.has("deviceno")) {
                // A null device id never equals the JSON value, so that case takes the fallback.
                if (jsonObject.getString("deviceno").equals(deviceNo)) {
                    revokeMsg.setMessageId(jsonObject.getString("msgId"));
                } else {
                    // sent from another device: identify the message by "dateCreated|version"
                    String version;
                    if (jsonObject.has("version")) {
                        version = jsonObject.getString("version");
                    } else {
                        version = "";
                    }
                    String dateCreated;
                    if (jsonObject.has("dateCreated")) {
                        dateCreated = jsonObject.getString("dateCreated");
                    } else {
                        dateCreated = "";
                    }
                    revokeMsg.setMessageId(dateCreated + "|" + version);
                }
            } else {
                String version;
                if (jsonObject.has("version")) {
                    version = jsonObject.getString("version");
                } else {
                    version = "";
                }
                String dateCreated;
                if (jsonObject.has("dateCreated")) {
                    dateCreated = jsonObject.getString("dateCreated");
                } else {
                    dateCreated = "";
                }
                revokeMsg.setMessageId(dateCreated + "|" + version);
            }
            // The sender is set only on success; any JSONException above returns null instead.
            revokeMsg.setSenderId(notice.sender);
            return revokeMsg;
        } catch (JSONException e) {
            Logger.logException(TAG, e, "get JSONException on dispatchRevokeMsg");
            return null;
        }
    }

    public static ECMessageNotify toReadNotify(PushMessageParser notice) {
        // Unlike delete and revoke, an empty sender also gives null, because it seeds both sender
        // and recipient.
        if (notice == null || StringUtil.isNullOrEmpty(notice.sender) || StringUtil.isNullOrEmpty(notice.domain)) {
            return null;
        }
        ECMessageReadNotify readMsg = new ECMessageReadNotify(null);
        readMsg.setTimestamp(notice.dateCreated);
        readMsg.setSenderId(notice.sender);
        // Recipient starts equal to the sender and changes only when "groupid" is present.
        readMsg.setRecipientId(notice.sender);
        try {
            JSONObject jsonObject = new JSONObject(notice.domain);
            // Same recipient and id rules as toRevokeNotify: "groupid" overrides the recipient, a
            // matching "deviceno" selects "msgId", and anything else falls back to
            // "dateCreated|version".
            if (jsonObject.has("groupid")) {
                readMsg.setRecipientId(jsonObject.getString("groupid"));
            }
            String deviceNo = DeviceIdManager.obtainDeviceId();
            if (jsonObject.has("deviceno")) {
                if (jsonObject.getString("deviceno").equals(deviceNo)) {
                    readMsg.setMessageId(jsonObject.getString("msgId"));
                } else {
                    // sent from another device: identify the message by "dateCreated|version"
                    String version;
                    if (jsonObject.has("version")) {
                        version = jsonObject.getString("version");
                    } else {
                        version = "";
                    }
                    String dateCreated;
                    if (jsonObject.has("dateCreated")) {
                        dateCreated = jsonObject.getString("dateCreated");
                    } else {
                        dateCreated = "";
                    }
                    readMsg.setMessageId(dateCreated + "|" + version);
                }
            } else {
                String version;
                if (jsonObject.has("version")) {
                    version = jsonObject.getString("version");
                } else {
                    version = "";
                }
                String dateCreated;
                if (jsonObject.has("dateCreated")) {
                    dateCreated = jsonObject.getString("dateCreated");
                } else {
                    dateCreated = "";
                }
                readMsg.setMessageId(dateCreated + "|" + version);
            }
            return readMsg;
        } catch (JSONException e) {
            // A parse failure, including a missing "msgId" for this device, discards the partly
            // filled notify and returns null.
            Logger.logException(TAG, e, "get JSONException on dispatchReadMsg");
            return null;
        }
    }

    /**
     * Maps auditType to a typed group notice and fills it from GroupNoticeInfo fields by position
     * rather than by name, so each case reads the same fields differently. There is no case 9, and
     * it or any value outside 1 to 15 returns null. The group id comes from member, except in case
     * 3 (declared) and cases 7, 8 and 14 (admin); case 15 passes the whole info.
     */
    public static ECGroupNoticeMessage toGroupMessage(GroupNoticeInfo info) {
        switch (info.auditType) {
            case 1:
                // Here nickName becomes the reason and declared the proposer.
                ECProposerMsg op_apply = new ECProposerMsg();
                op_apply.setGroupId10(info.member);
                op_apply.setReason(info.nickName);
                op_apply.setProposer(info.declared);
                return op_apply;
            case 2:
                ECInviterMsg op_apply2 = new ECInviterMsg();
                op_apply2.setGroupId6(info.member);
                // The inviter id is the local user's id and is set only when an account exists and
                // its uin is set; otherwise it stays unset.
                if (!(AccountManager.getAccount() == null || AccountManager.getAccount().isUinUnset())) {
                    op_apply2.setInviterId(UserAgent.getUserId());
                }
                op_apply2.setInviterName(info.nickName);
                // confirm holds the member count, which is 0 when the key was absent.
                op_apply2.setMemberCount(info.confirm);
                op_apply2.setGroupName3(info.declared);
                return op_apply2;
            case 3:
                ECJoinGroupMsg opJoinGroup = new ECJoinGroupMsg();
                opJoinGroup.setMemberId(info.member);
                opJoinGroup.setMemberName(info.nickName);
                opJoinGroup.setGroupId7(info.declared);
                return opJoinGroup;
            case 4:
                ECDismissGroupMsg op_dissmiss = new ECDismissGroupMsg();
                op_dissmiss.setGroupId5(info.member);
                op_dissmiss.setOperator(info.nickName);
                return op_dissmiss;
            case 5:
                // Cases 5 and 6 take the member id from nickName.
                ECQuitGroupMsg op_quit = new ECQuitGroupMsg();
                op_quit.setGroupId(info.member);
                op_quit.setMemberId(info.nickName);
                return op_quit;
            case 6:
                ECRemoveMemberMsg opRemoveMem = new ECRemoveMemberMsg();
                opRemoveMem.setGroupId(info.member);
                opRemoveMem.setMemberId(info.nickName);
                return opRemoveMem;
            case 7:
                ECReplyJoinGroupMsg op_replay = new ECReplyJoinGroupMsg();
                op_replay.setMemberId(info.member);
                op_replay.setRemark(info.nickName);
                // confirm carries the reply status here and in case 8.
                op_replay.setStatus(info.confirm);
                op_replay.setGroupId(info.admin);
                return op_replay;
            case 8:
                ECReplyInviteGroupMsg opJoinInvit = new ECReplyInviteGroupMsg();
                opJoinInvit.setInviterId(info.member);
                opJoinInvit.setInviteeId(info.nickName);
                opJoinInvit.setStatus(info.confirm);
                opJoinInvit.setGroupId(info.admin);
                opJoinInvit.setRemark(info.adminNickName);
                opJoinInvit.setReason(info.ver);
                return opJoinInvit;
            case 10:
                ECModifyGroupMsg opModifyGroup = new ECModifyGroupMsg();
                opModifyGroup.setGroupId9(info.member);
                opModifyGroup.setDescription(info.ext);
                opModifyGroup.setGroupName4(info.nickName);
                return opModifyGroup;
            case 11:
                ECModifyGroupMemberMsg op_apply_qx = new ECModifyGroupMemberMsg();
                op_apply_qx.setGroupId8(info.member);
                op_apply_qx.setNewRole(info.ext);
                op_apply_qx.setMemberId(info.nickName);
                return op_apply_qx;
            case 12:
                ECChangeAdminMsg admin = new ECChangeAdminMsg();
                admin.setGroupId3(info.member);
                admin.setNewAdmin(info.nickName);
                return admin;
            case 13:
                ECChangeMemberRoleMsg memberRole = new ECChangeMemberRoleMsg();
                memberRole.setGroupId4(info.member);
                memberRole.setMemberId(info.nickName);
                memberRole.setRole(info.ext);
                return memberRole;
            case 14:
                ECBatchInviterMsg batchInviterMsg = new ECBatchInviterMsg();
                batchInviterMsg.setGroupId2(info.admin);
                // memberList is a JSON array of objects, each with optional "member" and
                // "nickName". Each object element yields an ECInviteMember even without those
                // keys: [{"member":"a","nickName":"A"},{"member":"b"}] gives two members, the
                // second unnamed.
                String str = info.memberList;
                ArrayList<ECInviteMember> mList = new ArrayList<>();
                if (!StringUtil.isNullOrEmpty(str)) {
                    try {
                        JSONArray array = new JSONArray(str);
                        if (array.length() > 0) {
                            JSONObject data;
                            ECInviteMember mb;
                            for (int i = 0; i < array.length(); i++) {
                                data = (JSONObject) array.get(i);
                                mb = new ECInviteMember();
                                if (data != null && data.has("member")) {
                                    mb.setMemberId(data.getString("member"));
                                }
                                if (data != null && data.has("nickName")) {
                                    mb.setMemberName(data.getString("nickName"));
                                }
                                mList.add(mb);
                            }
                        }
                    } catch (JSONException ee) {
                        Logger.log(TAG, "getjsonexception conver batchinvitemsg ", ee);
                    }
                }
                // Set even when memberList is empty or failed midway, in which case the list is
                // empty or holds the members read before the error.
                batchInviterMsg.setMembers(mList);
                batchInviterMsg.setGroupName2(info.declared);
                return batchInviterMsg;
            case 15:
                ECGroupNotifyForbidMemberMsg s = new ECGroupNotifyForbidMemberMsg();
                // Passes the whole info, so this type reads its fields itself.
                s.setForbidInfo(info);
                return s;
            default:
                return null;
        }
    }
}
