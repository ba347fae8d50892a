/*
 * A list of live sessions, each tied to a lesson, product and order number, with name, number,
 * status, time string, subject, replay flag and two staff lists whose entries hold realName and
 * minphoto strings. TeacherListBean and CoachListBean have the same fields but are distinct types,
 * so code that shows both handles each type or copies between them. Every nested class is
 * Serializable, so one session can be handed on whole with its staff lists.
 */
package com.ixvora.student.model;

import com.ixvora.student.BaseResponseMode;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the API call that returns CourseCalendarListResponse.
 */
public class CourseCalendarListResponse extends BaseResponseMode {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean implements Serializable {
        /**
         * liveList keeps the order it was set with; nothing here sorts it.
         */
        private List<LiveListBean> liveList;

        public List<LiveListBean> getLiveList() {
            return liveList;
        }

        public void setLiveList(List<LiveListBean> liveList) {
            this.liveList = liveList;
        }

        /**
         * lessonId, liveId, liveNo and productId are ints that read 0 when unset; liveStatus is an
         * int code and canReplay a separate boolean, so nothing here ties the two together.
         */
        public static class LiveListBean implements Serializable {
            private int lessonId;
            private int liveId;
            private String liveName;
            private int liveNo;
            private int liveStatus;
            /**
             * liveTime is kept as the string sent, so date math needs parsing, and string order
             * matches time order only when every value has the same fixed-width format.
             */
            private String liveTime;
            private String orderNo;
            private int productId;
            private String subjectName;
            private boolean canReplay;
            /**
             * Either staff list may be null when unset or empty, so loops over them check first.
             */
            private List<TeacherListBean> teacherList;
            private List<CoachListBean> coachList;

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

            public int getLiveNo() {
                return liveNo;
            }

            public void setLiveNo(int liveNo) {
                this.liveNo = liveNo;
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

            public String getSubjectName() {
                return subjectName;
            }

            public void setSubjectName(String subjectName) {
                this.subjectName = subjectName;
            }

            /**
             * The getter uses the JavaBeans is-prefix, so bean tools see a property named
             * canReplay.
             */
            public boolean isCanReplay() {
                return canReplay;
            }

            public void setCanReplay(boolean canReplay) {
                this.canReplay = canReplay;
            }

            public List<TeacherListBean> getTeacherList() {
                return teacherList;
            }

            public void setTeacherList(List<TeacherListBean> teacherList) {
                this.teacherList = teacherList;
            }

            public List<CoachListBean> getCoachList() {
                return coachList;
            }

            public void setCoachList(List<CoachListBean> coachList) {
                this.coachList = coachList;
            }

            /**
             * Same two fields as TeacherListBean, kept as its own type.
             */
            public static class CoachListBean implements Serializable {
                private String realName;
                private String minphoto;

                public String getRealName() {
                    return realName;
                }

                public void setRealName(String realName) {
                    this.realName = realName;
                }

                public String getMinphoto() {
                    return minphoto;
                }

                public void setMinphoto(String minphoto) {
                    this.minphoto = minphoto;
                }
            }

            public static class TeacherListBean implements Serializable {
                private String realName;
                private String minphoto;

                public String getRealName() {
                    return realName;
                }

                public void setRealName(String realName) {
                    this.realName = realName;
                }

                public String getMinphoto() {
                    return minphoto;
                }

                public void setMinphoto(String minphoto) {
                    this.minphoto = minphoto;
                }
            }
        }
    }
}
