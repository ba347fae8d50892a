/*
 * Plain holder for one named group, its list of ClassChildData children and a school id. It has no
 * logic, and the child list is null until setChildData is called.
 */
package com.ixvora.student.model;

import java.util.List;

public class ClassGroupData {
    private String name;
    private List<ClassChildData> childData;
    private int schoolId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ClassChildData> getChildData() {
        return childData;
    }

    public void setChildData(List<ClassChildData> childData) {
        this.childData = childData;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }
}
