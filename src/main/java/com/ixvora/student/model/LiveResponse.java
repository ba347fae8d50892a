/*
 * Holds the payload for entering a live lesson as one ObjBean with fields for both room kinds side
 * by side. The class itself picks no branch, so the fields of whichever branch is not in use
 * simply stay null or 0.
 */
package com.ixvora.student.model;

import com.ixvora.student.BaseResponseMode;

/**
 * Answer of /k12/student/live/goto-live: where to enter a live lesson. Provider type 9 is the sxc live room
 * (channel, uid, IM account); any other opens the ClassIn classroom (account, school, course, lesson).
 */
public class LiveResponse extends BaseResponseMode {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    /**
     * Unlike the nested beans in the other responses, this ObjBean does not implement
     * Serializable.
     */
    public static class ObjBean {
        /**
         * providerType reads 0 when absent, which is not 9, so an absent value falls into the
         * non-9 case.
         */
        private int providerType;
        private String account;
        /**
         * schoolId, courseId and lessonId are longs while uid is an int; narrowing an id to int
         * would lose values above 2147483647.
         */
        private long schoolId;
        private long courseId;
        private long lessonId;
        private String title;
        private String channelName;
        private int uid;
        /**
         * The IM account and its password are two independent Strings; nothing here ties them
         * together or checks that both are present.
         */
        private String imAccount;
        private String imPassword;
        /**
         * sdkType is a free String; this class defines no set of allowed values for it.
         */
        private String sdkType;

        public int getProviderType() {
            return providerType;
        }

        public void setProviderType(int providerType) {
            this.providerType = providerType;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public long getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(long schoolId) {
            this.schoolId = schoolId;
        }

        public long getCourseId() {
            return courseId;
        }

        public void setCourseId(long courseId) {
            this.courseId = courseId;
        }

        public long getLessonId() {
            return lessonId;
        }

        public void setLessonId(long lessonId) {
            this.lessonId = lessonId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getImAccount() {
            return imAccount;
        }

        public void setImAccount(String imAccount) {
            this.imAccount = imAccount;
        }

        public String getImPassword() {
            return imPassword;
        }

        public void setImPassword(String imPassword) {
            this.imPassword = imPassword;
        }

        public String getSdkType() {
            return sdkType;
        }

        public void setSdkType(String sdkType) {
            this.sdkType = sdkType;
        }
    }
}
