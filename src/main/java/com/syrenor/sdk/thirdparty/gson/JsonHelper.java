/*
 * Turns JSON text into an instance of a given class, using one Gson object built when the class
 * loads.
 */
package com.syrenor.sdk.thirdparty.gson;

import com.google.gson.Gson;

/**
* Json + javaBean 转换归总
 *
 */

public class JsonHelper {

	private static Gson gson;

	static{
		if (gson == null) {
			gson = new Gson();
		}
	}

	public static <T> T fromJson(String json, Class<T> classOfT) {
		if (gson != null) {
			return gson.fromJson(json, classOfT);
		}else{
			return null;
		}
		
	}
}
