/*
 * Reply whose obj is one IndexTitleData, the same type IndexCourseList holds as commonData.
 */
package com.ixvora.student.model;

import com.ixvora.student.BaseResponseMode;

public class IndexTitleResponse extends BaseResponseMode {

    private IndexTitleData obj;

    public IndexTitleData getObj() {
        return obj;
    }

    public void setObj(IndexTitleData obj) {
        this.obj = obj;
    }
}
