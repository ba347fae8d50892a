/*
 * Adds a single nested ObjBean to the base response; obj stays null until set, so readers check it
 * before reading the advert's id, status and URLs.
 */
package com.ixvora.student.model;

import com.ixvora.student.BaseResponseMode;

/**
 * The pop-up advert for the home screen: its id, whether to show it (status) and where it leads.
 */
public class ActivityResponse extends BaseResponseMode {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        /**
         * adId and status are ints, so a missing value reads 0 and cannot be told apart from a
         * real 0; the two URLs are Strings and read null instead.
         */
        private int adId;
        private int status;
        private String activityUrl;
        private String activityImgUrl;

        public int getAdId() {
            return adId;
        }

        public void setAdId(int adId) {
            this.adId = adId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getActivityUrl() {
            return activityUrl;
        }

        public void setActivityUrl(String activityUrl) {
            this.activityUrl = activityUrl;
        }

        public String getActivityImgUrl() {
            return activityImgUrl;
        }

        public void setActivityImgUrl(String activityImgUrl) {
            this.activityImgUrl = activityImgUrl;
        }
    }
}
