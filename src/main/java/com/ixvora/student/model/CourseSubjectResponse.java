/*
 * ObjBean holds a list of subjects, each an int id and a name, plus a public isSelect flag that
 * starts false. isSelect has no accessor and is not transient, so it is saved with a subject under
 * Java serialization, and a list that is reused keeps whatever selection was last set.
 */
package com.ixvora.student.model;

import com.ixvora.student.BaseResponseMode;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the API call that returns CourseSubjectResponse.
 */
public class CourseSubjectResponse extends BaseResponseMode {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean implements Serializable {
        private List<SubjectListBean> subjectList;

        public List<SubjectListBean> getSubjectList() {
            return subjectList;
        }

        public void setSubjectList(List<SubjectListBean> subjectList) {
            this.subjectList = subjectList;
        }

        public static class SubjectListBean implements Serializable {
            /**
             * id is an int and reads 0 when unset.
             */
            private int id;
            private String name;
            /** Local selection state on the subject filter. */
            public boolean isSelect;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
