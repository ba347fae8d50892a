package com.ixvora.student.webview.model;

/**
 * The page a web page asks the app to open in the browser.
 */
public class UrlParam {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
