/*
 * Converts a person into database row values and parses read-member lists from JSON. Both parsers
 * return null for empty or malformed input rather than throwing, and toContentValues returns null
 * when there is no user id.
 */
package com.syrenor.sdk.core.dispatch;

import android.content.ContentValues;

import com.syrenor.sdk.ECReadMessageMember;
import com.syrenor.sdk.PersonInfo;
import com.syrenor.sdk.core.log.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonMapper {

	/**objModule 输出日志*/
	private static final String logTag = Logger.getLogTag(PersonMapper.class);
	
	public static ContentValues toContentValues(PersonInfo person, String status) {
		if(person == null || StringUtil.isNullOrNil(person.getUserId())) {
			return null;
		}
		ContentValues cv = new ContentValues();
		cv.put("userid", person.getUserId());
		cv.put("nickname", StringUtil.nullAsNil(person.getNickName()));
		cv.put("birth", StringUtil.nullAsNil(person.getBirth()));
		cv.put("sign", StringUtil.nullAsNil(person.getSign()));
		// A missing sex is written back into the passed person as MALE, so the caller's object
		// changes. The row stores the enum ordinal.
		if(person.getSex() == null) {
			person.setSex(PersonInfo.Sex.MALE);
		}
		cv.put("sex", person.getSex().ordinal());
		cv.put("version", person.getVersion());
		cv.put("providerContent", status);
		return cv;
	}
	
	public static ArrayList<ECReadMessageMember> parseMemberList(String json, String arrayName) {
		if(!StringUtil.isNullOrNil(json)) {
			try {
				JSONObject obj = new JSONObject(json);
				if(!obj.has(arrayName)) {
					return null;
				}
				JSONArray array = obj.getJSONArray(arrayName);
				ArrayList<ECReadMessageMember> ret = new ArrayList<ECReadMessageMember>();
				for(int index = 0; index < array.length(); index ++) {
					JSONObject item = array.getJSONObject(index);
					// Each item is serialized and parsed again, and items that fail are skipped,
					// so the list may be shorter than the array. A missing arrayName yields null
					// rather than an empty list.
					ECReadMessageMember m = PersonMapper.parseMember(item.toString());
					if(m != null) {
						ret.add(m);
					}
				}
				
				return ret;
			} catch (JSONException e) {
				Logger.logException(logTag, e, "get JSONException on parse message read or unread member");
			}
		}
		return null;
	}
	
	public static ECReadMessageMember parseMember(String json) {
		if(!StringUtil.isNullOrNil(json)) {
			try {
				ECReadMessageMember m = new ECReadMessageMember();
				JSONObject obj = new JSONObject(json);
				// Absent keys leave the member fields unset; time is read as a string.
				if(obj.has("useracc")) {
					m.setAccount(obj.getString("useracc"));
				}
				if(obj.has("time")) {
					m.setTimestamp(obj.getString("time"));
				}
				
				return m;
			} catch (JSONException e) {
				Logger.logException(logTag, e, "get JSONException on toMessageFeedBack");
			}
		}
		return null;
	}
	
}
