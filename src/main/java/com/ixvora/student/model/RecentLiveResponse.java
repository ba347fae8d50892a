/*
 * Carries a display time, a count of today's lives and a list of lessons in one ObjBean payload.
 * The time is kept both as a long and as a string. No field is derived from another, so
 * todayLiveCount is not computed from lessonList and the two can disagree.
 */
package com.ixvora.student.model;

import com.ixvora.student.BaseResponseMode;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the API call that returns RecentLiveResponse.
 */
public class RecentLiveResponse extends BaseResponseMode {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean implements Serializable {
        /**
         * showTime and showDate are stored separately; setting one does not update the other, so
         * both must be set to keep them in step.
         */
        private long showTime;
        private String showDate;
        /**
         * todayLiveCount is an int that stays 0 when absent, the same value as a day with no
         * lives.
         */
        private int todayLiveCount;

        public long getShowTime() {
            return showTime;
        }

        public void setShowTime(long showTime) {
            this.showTime = showTime;
        }

        public String getShowDate() {
            return showDate;
        }

        public void setShowDate(String showDate) {
            this.showDate = showDate;
        }

        public int getTodayLiveCount() {
            return todayLiveCount;
        }

        public void setTodayLiveCount(int todayLiveCount) {
            this.todayLiveCount = todayLiveCount;
        }
        /**
         * Declared below the accessors of the other fields, but it belongs to the same ObjBean and
         * is serialized with it.
         */
        private List<LessonListBean> lessonList;

        public List<LessonListBean> getLessonList() {
            return lessonList;
        }

        public void setLessonList(List<LessonListBean> lessonList) {
            this.lessonList = lessonList;
        }

        /**
         * Each entry describes one lesson's live: int ids for lesson, live, product and subject, a
         * status code, a time string, an order number and a replay flag.
         */
        public static class LessonListBean implements Serializable {
            private int lessonId;
            private int liveId;
            private String liveName;
            /**
             * liveStatus is a raw int with no named values in this class; it reads 0 when the
             * field is missing.
             */
            private int liveStatus;
            private String liveTime;
            private String orderNo;
            private int productId;
            private int subjectId;
            /**
             * canReplay reads false when it was never set.
             */
            private boolean canReplay;

            public int getLessonId() {
                return lessonId;
            }

            public void setLessonId(int lessonId) {
                this.lessonId = lessonId;
            }

            public int getLiveId() {
                return liveId;
            }

            public void setLiveId(int liveId) {
                this.liveId = liveId;
            }

            public String getLiveName() {
                return liveName;
            }

            public void setLiveName(String liveName) {
                this.liveName = liveName;
            }

            public int getLiveStatus() {
                return liveStatus;
            }

            public void setLiveStatus(int liveStatus) {
                this.liveStatus = liveStatus;
            }

            public String getLiveTime() {
                return liveTime;
            }

            public void setLiveTime(String liveTime) {
                this.liveTime = liveTime;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public int getProductId() {
                return productId;
            }

            public void setProductId(int productId) {
                this.productId = productId;
            }

            public int getSubjectId() {
                return subjectId;
            }

            public void setSubjectId(int subjectId) {
                this.subjectId = subjectId;
            }

            public boolean isCanReplay() {
                return canReplay;
            }

            public void setCanReplay(boolean canReplay) {
                this.canReplay = canReplay;
            }
        }
    }
}
