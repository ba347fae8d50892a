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
        private List<LiveResource> liveResourceList;

        public List<LiveResource> getLiveResourceList() {
            return liveResourceList;
        }

        public void setLiveResourceList(List<LiveResource> liveResourceList) {
            this.liveResourceList = liveResourceList;
        }
    }
}
