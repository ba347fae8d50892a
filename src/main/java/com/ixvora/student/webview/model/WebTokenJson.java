/*
 * Gson target for WebTokenParser, holding the single __token field of a status JSON.
 */
package com.ixvora.student.webview.model;

public class WebTokenJson {
    private String __token;

    public String get__token() {
        return __token;
    }

    public void set__token(String __token) {
        this.__token = __token;
    }
}
