/*
 * Response wrapper whose obj carries a list of integer file ids, the same type that AnswerMode
 * stores in fileIds.
 */
package com.ixvora.student.home.im.everyday;

import com.ixvora.student.BaseResponseMode;

import java.util.List;

public class DayUploadFileModel extends BaseResponseMode {

    private ObjectBean obj;

    public ObjectBean getObj() {
        return obj;
    }

    public static class ObjectBean {
        private List<Integer> fileIds;

        public List<Integer> getFileIds() {
            return fileIds;
        }

    }
}
