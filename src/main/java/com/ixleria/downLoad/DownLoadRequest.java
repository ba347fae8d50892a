/*
 * Carries one K12DownLoadInfo to a task; the Builder only collects the info and copies it into a
 * new request, so a request built without setInfo holds null.
 */
package com.ixleria.downLoad;

public class DownLoadRequest {

    private K12DownLoadInfo info;

    public K12DownLoadInfo getInfo() {
        return info;
    }

    public void setInfo(K12DownLoadInfo info) {
        this.info = info;
    }

    public static class Builder {
        private K12DownLoadInfo info;

        public Builder() {
        }

        public Builder setInfo(K12DownLoadInfo info) {
            this.info = info;
            return this;
        }

        public DownLoadRequest build() {
            DownLoadRequest request = new DownLoadRequest();
            request.setInfo(info);
            return request;
        }
    }
}
