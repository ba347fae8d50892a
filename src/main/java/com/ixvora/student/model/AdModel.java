/*
 * Stored record of one advert id and its int status, plus a nullable Long row id; the no-argument
 * constructor leaves adId and status at 0 until set.
 */
package com.ixvora.student.model;

/**
 * A pop-up advert already shown, so it is shown once.
 */
public class AdModel {
    private Long id;
    private int adId;
    private int status;

    public AdModel() {
    }

    public AdModel(Long id, int adId, int status) {
        this.id = id;
        this.adId = adId;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
