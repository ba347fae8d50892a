/*
 * Holds a string-keyed map of StudentComment entries; only a getter is defined.
 */
package cn.galsalor.classinsdk.classroom.model;

import java.util.Map;

public class StudentCommentList {
    private Map<String, StudentComment> dataList;

    public Map<String, StudentComment> getDataList() {
        return dataList;
    }
}
