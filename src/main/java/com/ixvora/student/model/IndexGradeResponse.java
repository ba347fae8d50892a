/*
 * Carries a single grade as its payload: an ObjBean with a grade name and an int id, reached
 * through getObj. If obj is never set it stays null, so callers must check it before reading the
 * grade.
 */
package com.ixvora.student.model;

import com.ixvora.student.BaseResponseMode;

import java.io.Serializable;

/**
 * Response of the API call that returns IndexGradeResponse.
 */
public class IndexGradeResponse extends BaseResponseMode {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean implements Serializable {
        private String gradeName;
        private int gradeId;

        public String getGradeName() {
            return gradeName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public int getGradeId() {
            return gradeId;
        }

        public void setGradeId(int gradeId) {
            this.gradeId = gradeId;
        }
    }
}
