/*
 * Serializes a list of UserProductCoach objects to a JSON string with Gson and parses it back; a
 * null value stays null in either direction.
 */
package com.ixvora.student.model.convert;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvora.student.model.UserProductCoach;

import java.lang.reflect.Type;
import java.util.List;

public class UserProductCoachConvert {

    public List<UserProductCoach> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        // The generic type is captured through an anonymous TypeToken so each JSON element becomes
        // a UserProductCoach.
        Type listType = new TypeToken<List<UserProductCoach>>() {
        }.getType();
        return new Gson().fromJson(databaseValue, listType);
    }

    public String convertToDatabaseValue(List<UserProductCoach> entityList) {
        if (entityList == null) {
            return null;
        }
        return new Gson().toJson(entityList);
    }
}
