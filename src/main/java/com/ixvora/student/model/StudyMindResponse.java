/*
 * Unlike the other responses, the payload obj here is a list directly, with no ObjBean wrapper;
 * each StudyRemind entry holds a title, content and head image url as Strings. An absent payload
 * leaves obj null rather than an empty list, so callers iterating it need a null check.
 */
package com.ixvora.student.model;

import com.ixvora.student.BaseResponseMode;

import java.io.Serializable;
import java.util.List;

/**
 * The study reminders of the user: title, content and head image of each.
 */
public class StudyMindResponse extends BaseResponseMode {
    private List<StudyRemind> obj;

    public List<StudyRemind> getObj() {
        return obj;
    }

    public void setObj(List<StudyRemind> obj) {
        this.obj = obj;
    }

    public static class StudyRemind implements Serializable {
        private String title;
        private String content;
        private String headUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }
    }
}
