package com.ixvora.student.model;

import com.ixvora.student.BaseResponseMode;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the API call that returns CourseTaskResponse.
 */
public class CourseTaskResponse extends BaseResponseMode {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean implements Serializable {
        private List<ResourceStudyListBean> resourceStudyList;
        private List<ResourceMaterialListBean> resourceMaterialList;

        public List<ResourceStudyListBean> getResourceStudyList() {
            return resourceStudyList;
        }

        public void setResourceStudyList(List<ResourceStudyListBean> resourceStudyList) {
            this.resourceStudyList = resourceStudyList;
        }

        public List<ResourceMaterialListBean> getResourceMaterialList() {
            return resourceMaterialList;
        }

        public void setResourceMaterialList(List<ResourceMaterialListBean> resourceMaterialList) {
            this.resourceMaterialList = resourceMaterialList;
        }

        public static class ResourceStudyListBean implements Serializable {
        }

        public static class ResourceMaterialListBean implements Serializable {

            public static class DataBean implements Serializable {
            }
        }
    }
}
