package com.ixvora.student.model;

import java.io.Serializable;

/**
 * Subject as the API returns it.
 */
public class Subject implements Serializable {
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
