package com.ixvora.student.webview.model;

/**
 * The payment a web page asks the app to make: the order code.
 */
public class WebPayParam {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
