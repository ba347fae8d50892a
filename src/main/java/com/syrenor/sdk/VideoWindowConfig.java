/*
 * Settings for one extra video preview window in a conference: the account, member and conference
 * it shows, the source type and the target View. Width, height, frame rate and z-order are public
 * fields; the rest use accessors.
 */
package com.syrenor.sdk;

import android.view.View;

/**
 * 多路视频预览扩展配置
 *
 */

public class VideoWindowConfig {
    private ECAccountInfo account;
    private String memberId;
    private String conferenceId;
    /**
     * Stays the conference video source type until setSourceType replaces it.
     */
    private ECConferenceEnums.ECConferenceSourceType sourceType = ECConferenceEnums.ECConferenceSourceType.ECConferenceSourceType_Video;
    private View view;
    // default value 195x330
    public int width = 195;
    public int height = 330;
    /**
     * Frame rate and z-order both start at 1 unless a caller assigns them.
     */
    public int frameRate = 1;
    public int zOrder = 1;


    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public ECConferenceEnums.ECConferenceSourceType getSourceType() {
        return sourceType;
    }

    public void setSourceType(ECConferenceEnums.ECConferenceSourceType sourceType) {
        this.sourceType = sourceType;
    }

    public ECAccountInfo getAccount() {
        return account;
    }

    public void setAccount(ECAccountInfo account) {
        this.account = account;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

}
