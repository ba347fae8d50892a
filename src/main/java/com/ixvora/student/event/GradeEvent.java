package com.ixvora.student.event;

/**
 * Posted on the RxBus when the user picks another grade: its id, its name, and a tag naming the
 * screen the change is meant for.
 */
public class GradeEvent {
    private int grade;
    private String gradeName;
    private String tag;

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
