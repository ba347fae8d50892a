package com.ixvora.student.model;

import java.io.Serializable;

/**
 * A picture of a homework upload: its stored file id and URL.
 */
public class TaskPicture implements Serializable {
    private int fileId;
    private String fileUrl;

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
