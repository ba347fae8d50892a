/*
 * Reads the __token field from a JSON status string, falling back to "1" when the input is null,
 * lacks "__token" or fails to parse; a parsed object without the field yields null.
 */
package com.ixvora.student.webview;

import com.google.gson.Gson;
import com.ixvora.student.webview.model.WebTokenJson;

public class WebTokenParser {
    public static String extractToken(String statusInfo) {
        String token = "1";
        if (statusInfo != null && statusInfo.contains("__token")) {
            try {
                WebTokenJson tokenJson = new Gson().fromJson(statusInfo, WebTokenJson.class);
                token = tokenJson.get__token();
            } catch (Exception e) {

            }
        }
        return token;
    }
}
