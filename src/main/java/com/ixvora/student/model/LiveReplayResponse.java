/*
 * Carries a list of replay videos: the response holds one ObjBean whose data list has one DataBean
 * per video, each with a file size, a replay url, an int videoFrom and a video id. Both nested
 * types implement Serializable.
 */
package com.ixvora.student.model;

import com.ixvora.student.BaseResponseMode;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the API call that returns LiveReplayResponse.
 */
public class LiveReplayResponse extends BaseResponseMode {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean implements Serializable {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean implements Serializable {
            /**
             * fileSize is a long, so sizes above the int limit of 2147483647 still fit; this class
             * does not fix the unit.
             */
            private long fileSize;
            private String replayUrl;
            /**
             * videoFrom is an int whose values carry no meaning in this class; it and videoId read
             * 0 when absent.
             */
            private int videoFrom;
            private int videoId;

            public long getFileSize() {
                return fileSize;
            }

            public void setFileSize(long fileSize) {
                this.fileSize = fileSize;
            }

            public String getReplayUrl() {
                return replayUrl;
            }

            public void setReplayUrl(String replayUrl) {
                this.replayUrl = replayUrl;
            }

            public int getVideoFrom() {
                return videoFrom;
            }

            public void setVideoFrom(int videoFrom) {
                this.videoFrom = videoFrom;
            }

            public int getVideoId() {
                return videoId;
            }

            public void setVideoId(int videoId) {
                this.videoId = videoId;
            }
        }
    }
}
