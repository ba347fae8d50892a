/*
 * Describes the response body for one daily topic's detail view. The body holds the topic, its
 * presenter, a student's answer and a list of explanations. The field names match the keys in the
 * sample JSON comments. The string getters never return null, because TextUtils.isEmpty treats
 * null and "" alike and both become "". The list getters return an empty list in place of null, so
 * the adapters and holders in this package can read sizes and iterate without null checks.
 */
package com.ixvora.student.home.im.everyday;

import android.text.TextUtils;

import com.ixvora.student.BaseResponseMode;

import java.util.ArrayList;
import java.util.List;

public class DaytopicDetailMode extends BaseResponseMode {

    /**
     * Top-level payload. It has no default, so getObj returns null when the response carried none,
     * and callers must check it before reaching the nested beans.
     */
    private ObjectBean obj;

    public ObjectBean getObj() {
        return obj;
    }

    /**
     * Groups the four parts of one detail. The topic, presenter and answer beans are returned as
     * stored and may be null; only the explanation list getter substitutes an empty value.
     */
    public static class ObjectBean {

        private DayTopicInfoBean dayTopicInfo;
        private PresenterInfoBean presenterInfo;
        private StudentAnswerInfoBean studentAnswerInfo;
        /**
         * May be absent in the data, so reads go through getDayExplainInfos rather than the field
         * itself.
         */
        private List<DayExplainInfosBean> dayExplainInfos;

        public DayTopicInfoBean getDayTopicInfo() {
            return dayTopicInfo;
        }

        public void setDayTopicInfo(DayTopicInfoBean dayTopicInfo) {
            this.dayTopicInfo = dayTopicInfo;
        }

        public PresenterInfoBean getPresenterInfo() {
            return presenterInfo;
        }

        public void setPresenterInfo(PresenterInfoBean presenterInfo) {
            this.presenterInfo = presenterInfo;
        }

        public StudentAnswerInfoBean getStudentAnswerInfo() {
            return studentAnswerInfo;
        }

        public void setStudentAnswerInfo(StudentAnswerInfoBean studentAnswerInfo) {
            this.studentAnswerInfo = studentAnswerInfo;
        }

        /**
         * Returns a fresh empty ArrayList when the field is null. That list is not stored: adding
         * to it leaves the bean unchanged, and the next call returns another new empty list.
         */
        public List<DayExplainInfosBean> getDayExplainInfos() {
            if (dayExplainInfos == null) {
                return new ArrayList<>();
            }
            return dayExplainInfos;
        }

        /**
         * Passing null here brings back the empty-list result of the getter.
         */
        public void setDayExplainInfos(List<DayExplainInfosBean> dayExplainInfos) {
            this.dayExplainInfos = dayExplainInfos;
        }

        /**
         * The topic as published: text, publisher, release time, attachments and two flags.
         * canLookExplain is not listed in the sample comment below but is kept like the others.
         */
        public static class DayTopicInfoBean {
            /**
             * fileUrls : [{"coverUrl":"string","fileName":"string","fileSize":"string","fileSuffix":"string","fileUrl":"string"}]
             * content : string
             * isMe : true
             * releasePerson : string
             * releaseTime : string
             */

            private String content;
            /**
             * Read through isMe() and written through setMe(), while the field name itself matches
             * the sample key isMe.
             */
            private boolean isMe;
            /**
             * A primitive, so it is false when nothing sets it.
             */
            private boolean canLookExplain;
            private String releasePerson;
            private String releaseTime;
            /**
             * Attachments use DayExplainInfosBean.FileUrlsBeanXX, the same file type as answers
             * and explanations. EveryDaySubjectDetailAdapter can therefore show any of these
             * lists.
             */
            private List<DayExplainInfosBean.FileUrlsBeanXX> fileUrls;

            public boolean isCanLookExplain() {
                return canLookExplain;
            }

            public void setCanLookExplain(boolean canLookExplain) {
                this.canLookExplain = canLookExplain;
            }

            public String getContent() {
                // Example: content null or "" both give "", while "abc" is returned as is. Text
                // views can take the result directly.
                return TextUtils.isEmpty(content) ? "" : content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public boolean isMe() {
                return isMe;
            }

            public void setMe(boolean me) {
                isMe = me;
            }

            public String getReleasePerson() {
                // Same null-or-empty to "" rule as getContent.
                return TextUtils.isEmpty(releasePerson) ? "" : releasePerson;
            }

            public void setReleasePerson(String releasePerson) {
                this.releasePerson = releasePerson;
            }

            public String getReleaseTime() {
                // The time is kept as the raw string from the data; nothing here parses or formats
                // it.
                return TextUtils.isEmpty(releaseTime) ? "" : releaseTime;
            }

            public void setReleaseTime(String releaseTime) {
                this.releaseTime = releaseTime;
            }

            /**
             * Returns a new empty list when unset; that list is not kept in the bean.
             */
            public List<DayExplainInfosBean.FileUrlsBeanXX> getFileUrls() {
                if (fileUrls == null) {
                    return new ArrayList<>();
                }
                return fileUrls;
            }

            public void setFileUrls(List<DayExplainInfosBean.FileUrlsBeanXX> fileUrls) {
                this.fileUrls = fileUrls;
            }
        }

        /**
         * Identity of the presenter: photo, token, user id and name. Each is read back as "" when
         * absent.
         */
        public static class PresenterInfoBean {
            /**
             * photo : string
             * token : string
             * userId : string
             * userName : string
             */

            private String photo;
            private String token;
            private String userId;
            private String userName;

            public String getPhoto() {
                return TextUtils.isEmpty(photo) ? "" : photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            /**
             * An absent token reads as "", so callers cannot tell null from empty through this
             * getter.
             */
            public String getToken() {
                return TextUtils.isEmpty(token) ? "" : token;
            }

            public void setToken(String token) {
                this.token = token;
            }

            public String getUserId() {
                return TextUtils.isEmpty(userId) ? "" : userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getUserName() {
                return TextUtils.isEmpty(userName) ? "" : userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }
        }

        /**
         * The student's answer: time, author identity, an isMe flag and attachments. Unlike the
         * topic and explanation beans it has no text field.
         */
        public static class StudentAnswerInfoBean {
            /**
             * answerTime : string
             * fileUrls : [{"coverUrl":"string","fileName":"string","fileSize":"string","fileSuffix":"string","fileUrl":"string"}]
             * isMe : true
             * photo : string
             * userId : string
             * userName : string
             */

            private String answerTime;
            /**
             * Primitive flag, false unless set.
             */
            private boolean isMe;
            private String photo;
            private String userId;
            private String userName;
            private List<DayExplainInfosBean.FileUrlsBeanXX> fileUrls;

            public String getAnswerTime() {
                return TextUtils.isEmpty(answerTime) ? "" : answerTime;
            }

            public void setAnswerTime(String answerTime) {
                this.answerTime = answerTime;
            }

            public boolean isMe() {
                return isMe;
            }

            public void setMe(boolean me) {
                isMe = me;
            }

            public String getPhoto() {
                return TextUtils.isEmpty(photo) ? "" : photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getUserId() {
                return TextUtils.isEmpty(userId) ? "" : userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getUserName() {
                return TextUtils.isEmpty(userName) ? "" : userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            /**
             * Null-safe like the other list getters; the substitute list is not stored.
             */
            public List<DayExplainInfosBean.FileUrlsBeanXX> getFileUrls() {
                if (fileUrls == null) {
                    return new ArrayList<>();
                }
                return fileUrls;
            }

            public void setFileUrls(List<DayExplainInfosBean.FileUrlsBeanXX> fileUrls) {
                this.fileUrls = fileUrls;
            }
        }

        /**
         * One explanation entry, shaped like the topic bean without canLookExplain.
         * EveryDaySubjectExplainAdapter lists these entries, and its holder shows at most the
         * first two attachments of each.
         */
        public static class DayExplainInfosBean {
            /**
             * content : string
             * fileUrls : [{"coverUrl":"string","fileName":"string","fileSize":"string","fileSuffix":"string","fileUrl":"string"}]
             * isMe : true
             * releasePerson : string
             * releaseTime : string
             */

            private String content;
            private boolean isMe;
            private String releasePerson;
            private String releaseTime;
            /**
             * Declared here with the short name; the other beans in this class reach the same type
             * as DayExplainInfosBean.FileUrlsBeanXX.
             */
            private List<FileUrlsBeanXX> fileUrls;

            public String getContent() {
                return TextUtils.isEmpty(content) ? "" : content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public boolean isMe() {
                return isMe;
            }

            public void setMe(boolean me) {
                isMe = me;
            }

            public String getReleasePerson() {
                return TextUtils.isEmpty(releasePerson) ? "" : releasePerson;
            }

            public void setReleasePerson(String releasePerson) {
                this.releasePerson = releasePerson;
            }

            public String getReleaseTime() {
                return TextUtils.isEmpty(releaseTime) ? "" : releaseTime;
            }

            public void setReleaseTime(String releaseTime) {
                this.releaseTime = releaseTime;
            }

            /**
             * Callers such as the explanation holder call size() on this result directly, which
             * works only because null becomes an empty list.
             */
            public List<FileUrlsBeanXX> getFileUrls() {
                if (fileUrls == null) {
                    return new ArrayList<>();
                }
                return fileUrls;
            }

            public void setFileUrls(List<FileUrlsBeanXX> fileUrls) {
                this.fileUrls = fileUrls;
            }

            /**
             * Describes one attachment. All five values, fileSize included, are strings, so any
             * size arithmetic needs parsing first; every getter returns "" for null or empty.
             */
            public static class FileUrlsBeanXX {
                /**
                 * coverUrl : string
                 * fileName : string
                 * fileSize : string
                 * fileSuffix : string
                 * fileUrl : string
                 */

                private String coverUrl;
                private String fileName;
                private String fileSize;
                private String fileSuffix;
                private String fileUrl;

                public String getCoverUrl() {
                    // An absent cover reads as "", never null.
                    return TextUtils.isEmpty(coverUrl) ? "" : coverUrl;
                }

                public void setCoverUrl(String coverUrl) {
                    this.coverUrl = coverUrl;
                }

                public String getFileName() {
                    return TextUtils.isEmpty(fileName) ? "" : fileName;
                }

                public void setFileName(String fileName) {
                    this.fileName = fileName;
                }

                public String getFileSize() {
                    return TextUtils.isEmpty(fileSize) ? "" : fileSize;
                }

                public void setFileSize(String fileSize) {
                    this.fileSize = fileSize;
                }

                public String getFileSuffix() {
                    return TextUtils.isEmpty(fileSuffix) ? "" : fileSuffix;
                }

                public void setFileSuffix(String fileSuffix) {
                    this.fileSuffix = fileSuffix;
                }

                public String getFileUrl() {
                    // Both the detail and explanation holders hand this value to Glide, so a
                    // missing URL reaches Glide as "" rather than null.
                    return TextUtils.isEmpty(fileUrl) ? "" : fileUrl;
                }

                public void setFileUrl(String fileUrl) {
                    this.fileUrl = fileUrl;
                }
            }
        }
    }
}
