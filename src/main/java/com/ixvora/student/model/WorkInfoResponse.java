/*
 * Carries the obj payload of a work-info reply: the uploaded pictures as TaskPicture entries and a
 * list of LiveResourceData, each list null until its setter runs.
 */
package com.ixvora.student.model;

import com.ixvora.student.BaseResponseMode;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the API call that returns WorkInfoResponse.
 */
public class WorkInfoResponse extends BaseResponseMode {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean implements Serializable {
        private List<TaskPicture> fileList;

        public List<TaskPicture> getFileList() {
            return fileList;
        }

        public void setFileList(List<TaskPicture> fileList) {
            this.fileList = fileList;
        }
        /**
         * Kept beside fileList in the same payload; neither setter copies the list it is given, so
         * later changes to that list show through the getters.
         */
        private List<LiveResourceData> liveResourceList;

        public List<LiveResourceData> getLiveResourceList() {
            return liveResourceList;
        }

        public void setLiveResourceList(List<LiveResourceData> liveResourceList) {
            this.liveResourceList = liveResourceList;
        }
    }
}
