package com.syrenor.sdk.classroom.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the classroom service answers about a class: its id, the student and the class state.
 */
public class ClassInfo {

    private long classId;
    private String userId;
    private int state;

    public long getClassId() {
        return classId;
    }

    public String getUserId() {
        return userId;
    }

    public int getState() {
        return state;
    }

    /** Reads {"classId":..,"userId":..,"state":..}; missing keys keep their defaults. */
    public static ClassInfo parse(String json) {
        ClassInfo info = new ClassInfo();
        if (json == null || json.length() == 0) {
            return info;
        }
        try {
            JSONObject obj = new JSONObject(json);
            info.classId = obj.optLong("classId", 0L);
            info.userId = obj.optString("userId", null);
            info.state = obj.optInt("state", 0);
        } catch (JSONException e) {
            // an answer without data
        }
        return info;
    }
}
