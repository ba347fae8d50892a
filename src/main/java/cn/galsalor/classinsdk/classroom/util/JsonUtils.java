/*
 * Wraps Gson with a fresh default instance per call. fromJson takes a plain Class, so generic type
 * arguments are not available to it.
 */
package cn.galsalor.classinsdk.classroom.util;

import com.google.gson.Gson;

/**
 * json工具类
 */
public class JsonUtils {

    public static String toJson(Object o) {
        Gson gson = new Gson();
        return gson.toJson(o);
    }

    public static <T> T fromJson(String json, Class<T> classDef) {
        Gson gson = new Gson();
        return gson.fromJson(json, classDef);
    }
}
