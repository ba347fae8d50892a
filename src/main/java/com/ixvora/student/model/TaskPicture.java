package com.ixvora.student.model;

import java.io.Serializable;

/**
 * A picture of a homework upload: its stored file id and URL, and whether the teacher has read it.
 */
public class TaskPicture implements Serializable {
    private int fileId;
    private String fileUrl;
    private boolean read;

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

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
