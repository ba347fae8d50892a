/*
 * Pairs an id with the text of one search. The id is a boxed Long so it can hold null, which a
 * plain long could not, and either constructor can be used, with the setters filling or changing
 * both fields later.
 */
package com.ixvora.student.model;

/**
 * One search text the user entered.
 */
public class SearchRecord {
    private Long id;
    private String records;

    public SearchRecord() {
    }

    public SearchRecord(Long id, String records) {
        this.id = id;
        this.records = records;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRecords() {
        return records;
    }

    public void setRecords(String records) {
        this.records = records;
    }
}
