/*
 * Wraps the reply's obj as a list of lesson entries, each ObjBean pairing a lessonCode with the
 * server's lessonId and lessonName, all set through plain setters.
 */
package com.ixvora.student.olddata;

import com.ixvora.student.BaseResponseMode;

import java.io.Serializable;
import java.util.List;

/**
 * The new server's lessons of a product, matched to legacy lessons by lessonCode.
 */
public class UpgradeLessonResponse extends BaseResponseMode {
    /**
     * Null until set; getObj hands back the same list it was given, not a copy.
     */
    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    public static class ObjBean implements Serializable {
        private String lessonCode;
        /**
         * A primitive int, so an entry built without it reads 0 rather than null.
         */
        private int lessonId;
        private String lessonName;

        public String getLessonCode() {
            return lessonCode;
        }

        public void setLessonCode(String lessonCode) {
            this.lessonCode = lessonCode;
        }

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
    }
}
