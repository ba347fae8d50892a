/*
 * Holds the homework status payload as one ObjBean, which in turn holds a list of
 * StudyInfoListBean entries, each pairing a live resource id with a url and a completed flag. The
 * nested ObjBean and StudyInfoListBean implement Serializable directly; obj stays null when it is
 * never set.
 */
package com.ixvora.student.model;

import com.ixvora.student.BaseResponseMode;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the API call that returns HomeWorkStatusResponse.
 */
public class HomeWorkStatusResponse extends BaseResponseMode {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean implements Serializable {
        private List<StudyInfoListBean> studyInfoList;

        public List<StudyInfoListBean> getStudyInfoList() {
            return studyInfoList;
        }

        public void setStudyInfoList(List<StudyInfoListBean> studyInfoList) {
            this.studyInfoList = studyInfoList;
        }

        /**
         * One entry per live resource: liveResourceId is an int and reads 0 when never set,
         * completed reads false and url reads null.
         */
        public static class StudyInfoListBean implements Serializable {
            private int liveResourceId;
            private String url;
            private boolean completed;

            public int getLiveResourceId() {
                return liveResourceId;
            }

            public void setLiveResourceId(int liveResourceId) {
                this.liveResourceId = liveResourceId;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public boolean isCompleted() {
                return completed;
            }

            public void setCompleted(boolean completed) {
                this.completed = completed;
            }
        }
    }
}
