/*
 * Record of a string key, a JSON string and a nullable Long row id; the JSON is held as plain
 * text, so it is parsed only by whoever reads it and malformed text shows up only then.
 */
package com.ixvora.student.model;

/**
 * A cached response, stored as JSON under a key.
 */
public class CacheData {
    private Long id;
    private String key;
    private String jsonData;

    public CacheData() {
    }

    public CacheData(Long id, String key, String jsonData) {
        this.id = id;
        this.key = key;
        this.jsonData = jsonData;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }
}
