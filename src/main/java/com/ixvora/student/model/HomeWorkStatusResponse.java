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

        public static class StudyInfoListBean implements Serializable {
        }
    }
}
