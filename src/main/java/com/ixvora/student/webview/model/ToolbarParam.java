package com.ixvora.student.webview.model;

/**
 * The title bar a web page asks for: its title, whether it has a back button, and a right-hand link.
 */
public class ToolbarParam {
    private String title;
    private boolean showBack;
    private String slideTitle;
    private String slideUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowBack() {
        return showBack;
    }

    public void setShowBack(boolean showBack) {
        this.showBack = showBack;
    }

    public String getSlideTitle() {
        return slideTitle;
    }

    public void setSlideTitle(String slideTitle) {
        this.slideTitle = slideTitle;
    }

    public String getSlideUrl() {
        return slideUrl;
    }

    public void setSlideUrl(String slideUrl) {
        this.slideUrl = slideUrl;
    }
}
