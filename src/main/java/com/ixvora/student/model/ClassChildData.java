package com.ixvora.student.model;

import android.util.Pair;

import java.io.Serializable;

/**
 * ClassChildData as the API returns it.
 */
public class ClassChildData implements Serializable {
    private int id;
    private String name;
    private boolean selected;
    /** The grade id and its school (stage) id. */
    private Pair<Integer, Integer> gradeId;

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Pair<Integer, Integer> getGradeId() {
        return gradeId;
    }

    public void setGradeId(Pair<Integer, Integer> gradeId) {
        this.gradeId = gradeId;
    }
}
