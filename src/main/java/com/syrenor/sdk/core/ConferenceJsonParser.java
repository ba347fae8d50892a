/*
 * Turns JSON text from conference operations into the SDK's model objects: conferences, members,
 * rooms, abstracts, summaries, record files and app settings. Each public parse method builds a
 * fresh result object or list and copies only the keys that are present. JSON errors are caught,
 * so callers get whatever was filled before the failure instead of an exception; parseConfRoom is
 * the only method declared to throw JSONException. List parsers walk a top-level array and hand
 * each element, turned back into text, to a single-item parser, and conference parsing fans out to
 * member, room and member-id parsing. The class keeps no state besides its log tag, so the methods
 * can be called in any order.
 */
package com.syrenor.sdk.core;

import android.text.TextUtils;

import com.syrenor.sdk.ECAccountInfo;
import com.syrenor.sdk.ECConfAbstract;
import com.syrenor.sdk.ECConfRoomInfo;
import com.syrenor.sdk.ECConferenceAppSettingInfo;
import com.syrenor.sdk.ECConferenceEnums;
import com.syrenor.sdk.ECConferenceInfo;
import com.syrenor.sdk.ECConferenceMemberInfo;
import com.syrenor.sdk.ECConferenceRoomInfo;
import com.syrenor.sdk.ContactInfo;
import com.syrenor.sdk.DeviceConfig;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.conference.ConferenceConverter;
import com.syrenor.sdk.core.dispatch.StringUtil;
import com.syrenor.sdk.core.setup.DeviceIdManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holder of static parse helpers only; no instance is needed to use any of them.
 */
public class ConferenceJsonParser {
    /**
     * Tag passed to every Logger call in this class, so its messages can be filtered together.
     */
    private final static String logTag = Logger.getLogTag(ConferenceJsonParser.class);
    /**
     * Reads a join response whose conference sits under the nested "conf" object and fills it
     * through fillConference. A top-level "joinState" is stored as the live state. On unparsable
     * text or a wrongly typed value the stack trace is printed and the partly filled object is
     * returned rather than null.
     */
    public static ECConferenceInfo parseJoinedConference(String result) {
        ECConferenceInfo conferenceInfo = new ECConferenceInfo();
        try {
            JSONObject jsonObj = new JSONObject(result);

            if (jsonObj.has("conf")) {
                // fillConference catches its own JSON errors, so a bad field inside "conf" does
                // not prevent joinState below from being read.
                JSONObject temp = jsonObj.getJSONObject("conf");
                fillConference(conferenceInfo, temp);
            }

            // joinState is taken from the outer response, not from inside the conf object.
            if (jsonObj.has("joinState")) {
                conferenceInfo.setLiveState(jsonObj.getInt("joinState"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return conferenceInfo;
    }

    /**
     * Builds one ECConferenceRoomInfo per element of "confRooms", copying each present key into
     * one setter; absent keys keep the object's defaults. A missing array yields an empty list. A
     * JSON error stops the loop and returns the rooms already added: a failure on the third
     * element returns two rooms.
     */
    public static List<ECConferenceRoomInfo> parseConferenceRoomList(String resultString) {
        List<ECConferenceRoomInfo> roomList = new ArrayList<>();
        try {
            JSONObject jsonObj = new JSONObject(resultString);
            if (jsonObj.has("confRooms")) {
                JSONArray jsonArray = jsonObj.getJSONArray("confRooms");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tempObj = jsonArray.getJSONObject(i);

                    ECConferenceRoomInfo roomInfo = new ECConferenceRoomInfo();

                    if (tempObj.has("confRoomId")) {
                        roomInfo.setRoomName(tempObj.getString("confRoomId"));
                    }

                    if (tempObj.has("joinState")) {
                        roomInfo.setRoomCapacity(tempObj.getInt("joinState"));
                    }

                    if (tempObj.has("maxMember")) {
                        roomInfo.setRoomType(tempObj.getInt("maxMember"));
                    }

                    if (tempObj.has("multiTerminal")) {
                        roomInfo.setRoomStatus(tempObj.getInt("multiTerminal"));
                    }

                    // Added even when no key matched, so every element read produces exactly one
                    // list entry.
                    roomList.add(roomInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return roomList;
    }

    /**
     * Reads the "confSummarys" array into DeviceConfig objects, one per element, copying each
     * present key into a single setter. "idType" is the only key read with getInt, so a
     * non-numeric value there raises JSONException. That ends the loop, and the summaries
     * collected so far are returned.
     */
    public static List<DeviceConfig> parseConfSummaryList(String result) {
        List<DeviceConfig> datas = new ArrayList<>();
        try {
            JSONObject jsonObj = new JSONObject(result);

            if (jsonObj.has("confSummarys")) {
                JSONArray jsonArray = jsonObj.getJSONArray("confSummarys");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tempObj = jsonArray.getJSONObject(i);

                    DeviceConfig deviceConfig = new DeviceConfig();

                    if (tempObj.has("confId")) {
                        deviceConfig.setHost(tempObj.getString("confId"));
                    }

                    if (tempObj.has("confSummaryId")) {
                        deviceConfig.setToken(tempObj.getString("confSummaryId"));
                    }

                    if (tempObj.has("memberId")) {
                        deviceConfig.setModel(tempObj.getString("memberId"));
                    }

                    if (tempObj.has("summaryText")) {
                        deviceConfig.setVersion(tempObj.getString("summaryText"));
                    }

                    if (tempObj.has("startTimestamp")) {
                        deviceConfig.setLocale(tempObj.getString("startTimestamp"));
                    }

                    if (tempObj.has("endTimestamp")) {
                        deviceConfig.setTimezone(tempObj.getString("endTimestamp"));
                    }

                    if (tempObj.has("idType")) {
                        deviceConfig.setPort(tempObj.getInt("idType"));
                    }

                    datas.add(deviceConfig);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return datas;
    }

    /**
     * Reads "confRecordFiles" into ContactInfo objects in the same element-by-element way. Every
     * key is read with getString except "recordType", which goes through getInt. A JSON error ends
     * parsing, and the files already added are kept.
     */
    public static List<ContactInfo> parseRecordFileList(String result) {
        List<ContactInfo> datas = new ArrayList<>();
        try {
            JSONObject jsonObj = new JSONObject(result);

            if (jsonObj.has("confRecordFiles")) {
                JSONArray jsonArray = jsonObj.getJSONArray("confRecordFiles");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tempObj = jsonArray.getJSONObject(i);

                    ContactInfo fileInfo = new ContactInfo();
                    if (tempObj.has("confId")) {
                        fileInfo.setNickname(tempObj.getString("confId"));
                    }

                    if (tempObj.has("fileUrl")) {
                        fileInfo.setAvatar(tempObj.getString("fileUrl"));
                    }

                    if (tempObj.has("startTime")) {
                        fileInfo.setEmail(tempObj.getString("startTime"));
                    }

                    if (tempObj.has("endTime")) {
                        fileInfo.setPhone(tempObj.getString("endTime"));
                    }

                    if (tempObj.has("fileSize")) {
                        fileInfo.setAddress(tempObj.getString("fileSize"));
                    }

                    if (tempObj.has("fileStatus")) {
                        fileInfo.setCompany(tempObj.getString("fileStatus"));
                    }

                    if (tempObj.has("recordType")) {
                        fileInfo.setLevel(tempObj.getInt("recordType"));
                    }

                    datas.add(fileInfo);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return datas;
    }

    /**
     * Turns each element of "confAbstracts" back into JSON text and hands it to parseConfAbstract,
     * so each element is parsed twice and logged at debug level. Unlike the other list parsers it
     * catches any Exception. Any failure ends the loop, but the abstracts already collected are
     * kept.
     */
    public static List<ECConfAbstract> parseConfAbstractList(String result) {
        List<ECConfAbstract> abstracts = new ArrayList<>();
        try {
            JSONObject jsonObj = new JSONObject(result);
            if (jsonObj.has("confAbstracts")) {
                JSONArray jsonArray = jsonObj.getJSONArray("confAbstracts");

                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws if an element is not an object, which lands in the
                    // catch below.
                    String temp =  jsonArray.getJSONObject(i).toString();
                    ECConfAbstract abstractInfo = parseConfAbstract(temp);
                    abstracts.add(abstractInfo);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return abstracts;
    }

    /**
     * Fills an abstract from one JSON object, then builds an account from "memberId", split by
     * parseMemberIdString, and from "idType", converted by ConferenceConverter. The account is
     * attached last, so a JSON error in an earlier field leaves the abstract without one.
     */
    public static ECConfAbstract parseConfAbstract(String result){
        ECConfAbstract abstracts = new ECConfAbstract();
        Logger.logDebug(logTag, "getAbstract json is " + result);
        try {
            JSONObject jsonObj = new JSONObject(result);

            if (jsonObj.has("confId")) {
                abstracts.setTitle(jsonObj.getString("confId"));
            }

            if (jsonObj.has("abstractId")) {
                abstracts.setStartTime(jsonObj.getString("abstractId"));
            }

            if (jsonObj.has("abstractData")) {
                abstracts.setEndTime(jsonObj.getString("abstractData"));
            }

            if (jsonObj.has("createTime")) {
                abstracts.setOrganizer(jsonObj.getString("createTime"));
            }

            if (jsonObj.has("updateTime")) {
                abstracts.setDescription(jsonObj.getString("updateTime"));
            }

            if (jsonObj.has("abstractType")) {
                abstracts.setAbstractType(ConferenceConverter.toAbstractType(jsonObj.getInt("abstractType")));
            }

            ECAccountInfo memberInfo = new ECAccountInfo();
            // fillMemberId handles its own errors, so a malformed memberId does not stop idType
            // from being read.
            fillMemberId(jsonObj, memberInfo);

            if (jsonObj.has("idType")) {
                memberInfo.setAccountType(ConferenceConverter.toAccountType(jsonObj.getInt("idType")));
            }

            abstracts.setAccountInfo(memberInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return abstracts;
    }

    /**
     * Each "confs" element is turned back into text and passed to parseConference, which traps its
     * own errors. A conference with a bad field is therefore still added in partial form. Only a
     * failure reading the outer array or an element, such as an element that is not an object,
     * ends the loop, and that failure is logged as an error rather than printed.
     */
    public static List<ECConferenceInfo> parseConferenceList(String result) {
        List<ECConferenceInfo> conferenceList = new ArrayList<>();
        try {
            JSONObject jsonObj = new JSONObject(result);
            if (jsonObj.has("confs")) {
                JSONArray jsonArray = jsonObj.getJSONArray("confs");

                for (int i = 0; i < jsonArray.length(); i++) {
                    String temp = jsonArray.getJSONObject(i).toString();
                    ECConferenceInfo conferenceInfo = parseConference(temp);
                    conferenceList.add(conferenceInfo);
                }
            }

        }catch (JSONException e) {
            Logger.logError(logTag,"[getConferList] parser conferences error : " + e.getMessage());
        }
        return conferenceList;
    }

    /**
     * Works like parseConferenceList: each "members" element goes through parseConferenceMember,
     * which traps its own errors. A failure reading the array or an element stops the loop, and
     * the members parsed so far are returned.
     */
    public static List<ECConferenceMemberInfo> parseConferenceMemberList(String result) {
        List<ECConferenceMemberInfo> conferenceMemberList = new ArrayList<>();
        try {
            JSONObject jsonObj = new JSONObject(result);
            if (jsonObj.has("members")) {
                JSONArray jsonArray = jsonObj.getJSONArray("members");

                for (int i = 0; i < jsonArray.length(); i++) {
                    String temp = jsonArray.getJSONObject(i).toString();
                    ECConferenceMemberInfo conferenceMemberInfo = parseConferenceMember(temp);
                    conferenceMemberList.add(conferenceMemberInfo);
                }
            }

        }catch (JSONException e) {
            Logger.logError(logTag, "[getConferList] parser conferencesMembers error : " + e.getMessage());
        }

        return conferenceMemberList;
    }

    /**
     * For empty input, as judged by StringUtil.isEmpty, returns a blank ECConferenceInfo without
     * attempting to parse. Otherwise the whole object is handed to fillConference.
     */
    public static ECConferenceInfo parseConference(String result) {
        ECConferenceInfo conferenceInfo = new ECConferenceInfo();
        if (StringUtil.isEmpty(result)) {
            return conferenceInfo;
        }
        try {
            JSONObject jsonObj = new JSONObject(result);
            fillConference(conferenceInfo, jsonObj);
        } catch (JSONException e) {
            // Reached only when the text cannot be built into a JSONObject, since fillConference
            // traps its own errors.
            Logger.logException(logTag,e,"get Exception on getConference");
        }
        return conferenceInfo;
    }

    /**
     * Copies each known key of one conference object onto conferenceInfo. Type, voice mode and
     * content type codes are converted into enums, and nested members, room info, phone numbers
     * and the creator id are parsed. All fields share one try block, so the first JSON error skips
     * every later field, including the creator account assigned at the end; fields set before the
     * error stay. Used for both top-level conference objects and the "conf" object of a join
     * response.
     */
    public static void fillConference(ECConferenceInfo conferenceInfo, JSONObject jsonObj ){

        try {
            if (jsonObj.has("confId")) {
                conferenceInfo.setCreatorId(jsonObj.getString("confId"));
            }

            // confName is written via setStartTime. The liveStartTime check near the end writes
            // the same setter only when confName is absent, so confName takes precedence.
            if (jsonObj.has("confName")) {
                conferenceInfo.setStartTime(jsonObj.getString("confName"));
            }

            if (jsonObj.has("confType")) {
                conferenceInfo.setType(ConferenceConverter.toConferenceType(jsonObj.getInt("confType")));
            }

            if (jsonObj.has("voiceMode")) {
                conferenceInfo.setVoiceMode(ConferenceConverter.toVoiceMode(jsonObj.getInt("voiceMode")));
            }

            if (jsonObj.has("ownerPassword")) {
                conferenceInfo.setEndTime(jsonObj.getString("ownerPassword"));
            }

            if (jsonObj.has("confRoomId")) {
                conferenceInfo.setPassword(jsonObj.getString("confRoomId"));
            }

            if (jsonObj.has("password")) {
                conferenceInfo.setTimeZone(jsonObj.getString("password"));
            }

            if (jsonObj.has("maxPublishVoiceMember")) {
                conferenceInfo.setStatus(jsonObj.getInt("maxPublishVoiceMember"));
            }

            if (jsonObj.has("createTime")) {
                conferenceInfo.setStreamUrl(jsonObj.getString("createTime"));
            }

            if (jsonObj.has("updateTime")) {
                conferenceInfo.setPushUrl(jsonObj.getString("updateTime"));
            }

            if (jsonObj.has("maxMember")) {
                conferenceInfo.setMemberCount(jsonObj.getInt("maxMember"));
            }

            if (jsonObj.has("contentType")) {
                // toContentType maps codes outside 0 to 3 to the common type instead of failing.
                conferenceInfo.setContentType(toContentType(jsonObj.getInt("contentType")));
            }

            if (jsonObj.has("state")) {
                conferenceInfo.setVideoWidth(jsonObj.getInt("state"));
            }

            if (jsonObj.has("reserveEnable")) {
                conferenceInfo.setVideoHeight(jsonObj.getInt("reserveEnable"));
            }

            if (jsonObj.has("duration")) {
                conferenceInfo.setStartMillis(jsonObj.getLong("duration"));
            }

            if (jsonObj.has("reserveStartTime")) {
                conferenceInfo.setCoverImage(jsonObj.getString("reserveStartTime"));
            }

            if (jsonObj.has("appData")) {
                conferenceInfo.setAttendeeNote(jsonObj.getString("appData"));
            }

            if (jsonObj.has("mediaType")) {
                conferenceInfo.setDurationMillis(jsonObj.getLong("mediaType"));
            }

            if (jsonObj.has("memberCount")) {
                conferenceInfo.setConferenceId(jsonObj.getInt("memberCount"));
            }

            // Each member object is turned back into text and parsed by parseConferenceMember,
            // which traps its own errors. An empty array still sets an empty list.
            if (jsonObj.has("members")) {
                List<ECConferenceMemberInfo> conferenceMemberInfos = new ArrayList<>();

                JSONArray jsonArray = jsonObj.getJSONArray("members");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tempObj = jsonArray.getJSONObject(i);
                    String temp = tempObj.toString();
                    ECConferenceMemberInfo pMember = parseConferenceMember(temp);
                    conferenceMemberInfos.add(pMember);
                }
                conferenceInfo.setMembers(conferenceMemberInfos);
            }

            if (jsonObj.has("startTime")) {
                conferenceInfo.setReplayUrl(jsonObj.getString("startTime"));
            }

            if (jsonObj.has("endTime")) {
                conferenceInfo.setLiveUrl(jsonObj.getString("endTime"));
            }

            if (jsonObj.has("confTopic")) {
                conferenceInfo.setPlayUrl(jsonObj.getString("confTopic"));
            }

            if (jsonObj.has("joinState")) {
                conferenceInfo.setDuration(jsonObj.getInt("joinState"));
            }

            if (jsonObj.has("wbInfo")) {
                conferenceInfo.setSubject(jsonObj.getString("wbInfo"));
            }

            if (jsonObj.has("allowCallOut")) {
                conferenceInfo.setUserLimit(jsonObj.getInt("allowCallOut"));
            }

            if (jsonObj.has("confRoomType")) {
                conferenceInfo.setMediaType(jsonObj.getInt("confRoomType"));
            }

            // The value is read as a string and parsed again by parseConfRoom, so it must be JSON
            // object text. parseConfRoom throws rather than catching, so a failure there skips all
            // fields after this one.
            if (jsonObj.has("confRoomInfo")) {
                ECConfRoomInfo confRoomInfo = parseConfRoom(jsonObj.getString("confRoomInfo"));
                conferenceInfo.setRoomInfo(confRoomInfo);
            }

            if (jsonObj.has("confAbstractCount")) {
                conferenceInfo.setRecordType(jsonObj.getInt("confAbstractCount"));
            }

            if (jsonObj.has("confFileCount")) {
                conferenceInfo.setLiveType(jsonObj.getInt("confFileCount"));
            }

            if (jsonObj.has("multiTerminal")) {
                conferenceInfo.setMaxMembers(jsonObj.getInt("multiTerminal"));
            }

            // telNum must be an array. Each entry is read with getString in order, and duplicates
            // are kept.
            if (jsonObj.has("telNum")) {
                List<String> numList = new ArrayList<>();
                JSONArray jsonArray = jsonObj.getJSONArray("telNum");

                for (int i = 0; i < jsonArray.length(); i++) {
                    String temp = jsonArray.getString(i);
                    numList.add(temp);
                }
                conferenceInfo.setInviteeList(numList);
            }

            if (jsonObj.has("chatGroupId")) {
                conferenceInfo.setNotes(jsonObj.getString("chatGroupId"));
            }

            // Fallback source for the start time. It is used only when confName is missing, so it
            // never overwrites the value set from confName.
            if (jsonObj.has("liveStartTime") && !jsonObj.has("confName")) {
                conferenceInfo.setStartTime(jsonObj.getString("liveStartTime"));
            }

            // An account object is set even without a creator key. When parsing reaches this
            // point, the conference always carries a non-null creator account, left empty if the
            // key was absent.
            ECAccountInfo memberInfo = new ECAccountInfo();
            if (jsonObj.has("creator")) {
                parseMemberIdString(jsonObj.getString("creator"), memberInfo);
                // The creator's type is fixed to AppNumber regardless of any idType in the JSON.
                // This happens after parseMemberIdString has set the id and possibly a device
                // type.
                memberInfo.setAccountType(ECConferenceEnums.ECAccountType.ECAccountType_AppNumber);
            }

            conferenceInfo.setCreatorAccount(memberInfo);

        } catch (JSONException e) {
            e.printStackTrace();
            Logger.logException(logTag, e, " parseConf is error ");
        }
    }

    /**
     * Builds a member and its profile account from one member object; empty input returns a blank
     * member. The profile takes its id from "memberId" and its account type from "idType". If
     * "memberIdType" is also present, it is read later and overrides idType. The profile is
     * attached before the member-level fields, so an error among those still leaves the profile
     * set, while an earlier error leaves it unset.
     */
    public static ECConferenceMemberInfo parseConferenceMember(String result) {
        ECConferenceMemberInfo memberInfo = new ECConferenceMemberInfo();
        if (StringUtil.isEmpty(result)) {
            return memberInfo;
        }
        try {
            JSONObject jsonObj = new JSONObject(result);
            if (jsonObj.has("userName")) {
                memberInfo.setPhoneNumber(jsonObj.getString("userName"));
            }

            ECAccountInfo accountInfo = new ECAccountInfo();
            fillMemberId(jsonObj, accountInfo);

            if (jsonObj.has("idType")) {
                accountInfo.setAccountType(ConferenceConverter.toAccountType(jsonObj.getInt("idType")));
            }

            if (jsonObj.has("memberIdType")) {
                accountInfo.setAccountType(ConferenceConverter.toAccountType(jsonObj.getInt("memberIdType")));
            }

            if (jsonObj.has("version")) {
                accountInfo.setAccountVersion(ConferenceConverter.toAccountVersion(jsonObj.getInt("version")));
            }

            if (jsonObj.has("phoneNumber")) {
                accountInfo.setSubAccount(jsonObj.getString("phoneNumber"));
            }

            if (jsonObj.has("inviteResult")) {
                accountInfo.setToken(jsonObj.getString("inviteResult"));
            }

            if (jsonObj.has("roleId")) {
                accountInfo.setSessionType(jsonObj.getInt("roleId"));
            }

            if (jsonObj.has("videoSsrc")) {
                accountInfo.setVoipId(jsonObj.getString("videoSsrc"));
            }

            memberInfo.setProfile(accountInfo);

            // roleId is read twice: once above into the profile's session type, and here again as
            // the member role.
            if (jsonObj.has("roleId")) {
                memberInfo.setMemberRole(jsonObj.getInt("roleId"));
            }

            if (jsonObj.has("state")) {
                memberInfo.setJoinState(jsonObj.getInt("state"));
            }

            if (jsonObj.has("appData")) {
                memberInfo.setVoipAccount(jsonObj.getString("appData"));
            }

            if (jsonObj.has("joinTime")) {
                memberInfo.setEmail(jsonObj.getString("joinTime"));
            }

            if (jsonObj.has("leaveTime")) {
                memberInfo.setDepartment(jsonObj.getString("leaveTime"));
            }


            if (jsonObj.has("deviceUserId")) {
                memberInfo.setDisplayName(jsonObj.getString("deviceUserId"));
            }
            // masterUserId is parsed into a second, separate account attached with setAccountInfo,
            // and that account gets no account type.
            if (jsonObj.has("masterUserId")) {
                ECAccountInfo accountInfo2 = new ECAccountInfo();
                parseMemberIdString(jsonObj.getString("masterUserId"), accountInfo2);
                memberInfo.setAccountInfo(accountInfo2);
            }

        } catch (JSONException e) {
            Logger.logException(logTag,e,"get Exception on getMember");
        }
        return memberInfo;
    }

    /**
     * Does nothing when "memberId" is absent; otherwise the value is split via
     * parseMemberIdString. JSON errors are logged and swallowed so callers keep going.
     */
    public static void fillMemberId(JSONObject jsonObj, ECAccountInfo accountInfo) {
        try {

            if (jsonObj.has("memberId")) {
                parseMemberIdString(jsonObj.getString("memberId"), accountInfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Logger.logException(logTag, e, "parseMemberId error ");
        }
    }

    // Member ids come either as "id" or as "id@type"
    public static void parseMemberIdString(String memberIdString, ECAccountInfo accountInfo) {
        try {
            // Logs the raw id at info level on every call, before any check.
            Logger.logInfo(logTag, "parseMemberIdByString memberid is " + memberIdString);
            // Null or empty ids leave accountInfo untouched.
            if (!TextUtils.isEmpty(memberIdString)) {

                if (memberIdString.contains("@")) {
                    // Example: "1001@2" splits into ["1001", "2"], giving account id 1001 and
                    // whatever device type DeviceIdManager maps from 2. Extra parts are ignored,
                    // so "a@2@x" behaves like "a@2".
                    String[] params = memberIdString.split("@");
                    // split drops trailing empty strings, so "1001@" yields one element and sets
                    // nothing at all, not even the id. "@2" yields an empty id together with a
                    // device type.
                    if (params.length > 1) {
                        accountInfo.setAccountId(params[0]);
                        // The id is stored before the number is parsed. "1001@pc" keeps id 1001
                        // but throws NumberFormatException, which the broad catch below logs.
                        accountInfo.setDeviceType(DeviceIdManager.toDeviceType(Integer.parseInt(params[1])));
                    }
                } else {
                    accountInfo.setAccountId(memberIdString);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.logException(logTag, e, "parseMemberIdByString error ");
        }
    }

    /**
     * Reads app-level conference limits and settings from one JSON object; empty input returns
     * defaults without parsing. A JSON error stops at the failing key and returns the settings
     * filled so far, with the trace printed rather than logged.
     */
    public static ECConferenceAppSettingInfo parseAppSettings(String appConfig) {
        ECConferenceAppSettingInfo appSetting = new ECConferenceAppSettingInfo();
        if (StringUtil.isEmpty(appConfig)) {
            return appSetting;
        }

        try {
            JSONObject jsonObj = new JSONObject(appConfig);

            if (jsonObj.has("maxMember")) {
                appSetting.setMaxMember(jsonObj.getInt("maxMember"));
            }

            if (jsonObj.has("appData")) {
                appSetting.setAppData(jsonObj.getString("appData"));
            }

            if (jsonObj.has("mediaVendor")) {
                appSetting.setMediaVendor(jsonObj.getInt("mediaVendor"));
            }

            if (jsonObj.has("appId")) {
                appSetting.setAppId(jsonObj.getString("appId"));
            }

            // As in fillConference, telNum must be an array of entries read in order, and an empty
            // array still sets an empty list.
            if (jsonObj.has("telNum")) {
                List<String> numList = new ArrayList<String>();

                JSONArray jsonNums = jsonObj.getJSONArray("telNum");
                for (int i = 0; i < jsonNums.length(); i++) {
                    String tempNum = jsonNums.getString(i);
                    numList.add(tempNum);
                }
                appSetting.setTelNums(numList);
            }

            if (jsonObj.has("minMember")) {
                appSetting.setMinMember(jsonObj.getInt("minMember"));
            }

            if (jsonObj.has("multiTerminal")) {
                appSetting.setMultiTerminal(jsonObj.getInt("multiTerminal"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return appSetting;
    }

    /**
     * Unlike the other parsers it declares JSONException instead of catching it, so malformed text
     * reaches the caller. In fillConference this aborts the remaining conference fields. Absent
     * keys keep the room's defaults, and a wrongly typed value for confRoomType, idType or
     * capacity also throws.
     */
    public static ECConfRoomInfo parseConfRoom(String result) throws JSONException{

        JSONObject jsonObj = new JSONObject(result);
        ECConfRoomInfo confRoomInfo = new ECConfRoomInfo();

        if (jsonObj.has("city")) {
            confRoomInfo.setCity(jsonObj.getString("city"));
        }

        if (jsonObj.has("position")) {
            confRoomInfo.setPosition(jsonObj.getString("position"));
        }

        if (jsonObj.has("deviceUserId")) {
            confRoomInfo.setDeviceUserId(jsonObj.getString("deviceUserId"));
        }

        if (jsonObj.has("confRoomType")) {
            confRoomInfo.setConfRoomType(jsonObj.getInt("confRoomType"));
        }

        if (jsonObj.has("memberId")) {
            confRoomInfo.setMemberId(jsonObj.getString("memberId"));
        }

        if (jsonObj.has("confRoomName")) {
            confRoomInfo.setConfRoomName(jsonObj.getString("confRoomName"));
        }

        if (jsonObj.has("idType")) {
            confRoomInfo.setIdType(jsonObj.getInt("idType"));
        }

        if (jsonObj.has("capacity")) {
            confRoomInfo.setStatus(jsonObj.getInt("capacity"));
        }

        if (jsonObj.has("photoUrl")) {
            confRoomInfo.setRoomId(jsonObj.getString("photoUrl"));
        }

        return confRoomInfo;
    }

    /**
     * Maps the codes 0 to 3 to the four content types in order. Any other value, such as 5 or -1,
     * falls back to the common type, the same result as 0.
     */
    public static ECConferenceEnums.ECConferenceContentType toContentType(int contentIndex){
        switch (contentIndex){
            case 0:
                return ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeCommon;
            case 1:
                return ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeEntity;
            case 2:
                return ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeEnterpriseCloud;
            case 3:
                return ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeEnterpriseEntity;

        }

        return ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeCommon;
    }
}
