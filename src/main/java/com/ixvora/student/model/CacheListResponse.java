/*
 * Nests the answer three deep: ObjBean holds a list of lessons, and each lesson holds a list of
 * replay entries with URL, duration, video ids and file size. Each lesson also has two public
 * fields without accessors, downloadState and isSelect, which a screen can change in place while
 * reusing the object. Every nested class is Serializable, so one lesson can be passed on whole
 * together with its replays and those two fields.
 */
package com.ixvora.student.model;

import com.ixvora.student.BaseResponseMode;

import java.io.Serializable;
import java.util.List;

/**
 * The replays of a product that can be cached: its lessons and each lesson's replay URLs.
 */
public class CacheListResponse extends BaseResponseMode {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean implements Serializable {
        private List<LessonReplaysBean> lessonReplays;

        public List<LessonReplaysBean> getLessonReplays() {
            return lessonReplays;
        }

        public void setLessonReplays(List<LessonReplaysBean> lessonReplays) {
            this.lessonReplays = lessonReplays;
        }

        /**
         * lessonId here and lessonId in each ReplayUrlsBean are separate fields, so nothing in
         * this class keeps them equal; code that matches a replay to its lesson compares them
         * itself.
         */
        public static class LessonReplaysBean implements Serializable {
            private int lessonId;
            private String lessonName;
            private int number;
            private List<ReplayUrlsBean> replayUrls;
            /** Local state on the lesson picker: -1 not queued, else the download task's state. */
            public int downloadState = -1;
            /**
             * isSelect starts false; neither it nor downloadState is transient, so both are
             * written along with the lesson under Java serialization and come back with whatever
             * value they last held.
             */
            public boolean isSelect;

            public int getLessonId() {
                return lessonId;
            }

            public void setLessonId(int lessonId) {
                this.lessonId = lessonId;
            }

            public String getLessonName() {
                return lessonName;
            }

            public void setLessonName(String lessonName) {
                this.lessonName = lessonName;
            }

            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            public List<ReplayUrlsBean> getReplayUrls() {
                return replayUrls;
            }

            public void setReplayUrls(List<ReplayUrlsBean> replayUrls) {
                this.replayUrls = replayUrls;
            }

            public static class ReplayUrlsBean implements Serializable {
                private int lessonId;
                /**
                 * duration is a String, so any sum or comparison of durations needs parsing first.
                 */
                private String duration;
                private int videoFrom;
                private int videoId;
                private String replayUrl;
                /**
                 * fileSize is a long, so sizes above Integer.MAX_VALUE fit; it reads 0 when never
                 * set.
                 */
                private long fileSize;

                public int getLessonId() {
                    return lessonId;
                }

                public void setLessonId(int lessonId) {
                    this.lessonId = lessonId;
                }

                public String getDuration() {
                    return duration;
                }

                public void setDuration(String duration) {
                    this.duration = duration;
                }

                public int getVideoFrom() {
                    return videoFrom;
                }

                public void setVideoFrom(int videoFrom) {
                    this.videoFrom = videoFrom;
                }

                public int getVideoId() {
                    return videoId;
                }

                public void setVideoId(int videoId) {
                    this.videoId = videoId;
                }

                public String getReplayUrl() {
                    return replayUrl;
                }

                public void setReplayUrl(String replayUrl) {
                    this.replayUrl = replayUrl;
                }

                public long getFileSize() {
                    return fileSize;
                }

                public void setFileSize(long fileSize) {
                    this.fileSize = fileSize;
                }
            }
        }
    }
}
