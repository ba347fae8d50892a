/*
 * Holds the fields of one page-to-app exchange as plain getters and setters with no logic: action
 * and location, share text and icon flag, callback data and user profile. Nothing is checked or
 * derived, so each int field reads 0 and each String reads null when it was never set.
 */
package com.ixvora.student.model;

/**
 * A message between a web page and the app: what to do (type), where (url), what to share, the JS callback name, token and status, and the signed-in user it is about.
 */
public class JSModel {
    /**
     * The two leading underscores belong to the names themselves and carry over unchanged into the
     * get__ and set__ accessors.
     */
    private String __name;
    private String __token;
    /**
     * type is an int that reads 0 when not set, so a 0 cannot be told apart from an absent value.
     */
    private int type;
    private String url;
    private String content;
    private String cookie;
    private String image;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    /**
     * showShareIcon is an int rather than a boolean, and this class attaches no meaning to any of
     * its values.
     */
    private int showShareIcon;
    /**
     * Like type, __status is an int whose unset value is 0.
     */
    private int __status;
    /**
     * userId is a String while userAccount is an int, so the two cannot be compared or swapped
     * without a conversion.
     */
    private String userId;
    private String userName;
    private int userAccount;
    /**
     * The three image fields are stored independently; setting one never fills the others.
     */
    private String headImg;
    private String headImgL;
    private String headImgM;

    public String get__name() {
        return __name;
    }

    public void set__name(String __name) {
        this.__name = __name;
    }

    public String get__token() {
        return __token;
    }

    public void set__token(String __token) {
        this.__token = __token;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getShowShareIcon() {
        return showShareIcon;
    }

    public void setShowShareIcon(int showShareIcon) {
        this.showShareIcon = showShareIcon;
    }

    public int get__status() {
        return __status;
    }

    public void set__status(int __status) {
        this.__status = __status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(int userAccount) {
        this.userAccount = userAccount;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getHeadImgL() {
        return headImgL;
    }

    public void setHeadImgL(String headImgL) {
        this.headImgL = headImgL;
    }

    public String getHeadImgM() {
        return headImgM;
    }

    public void setHeadImgM(String headImgM) {
        this.headImgM = headImgM;
    }
}
