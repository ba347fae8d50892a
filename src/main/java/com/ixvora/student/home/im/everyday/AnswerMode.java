/*
 * Serializable holder for one answer. It keeps ids for the group, the rid and the topic, a type
 * string, text content and a list of file ids, each with a plain getter and setter. Being
 * Serializable lets it travel as an Intent or Bundle extra.
 */
package com.ixvora.student.home.im.everyday;

import java.io.Serializable;
import java.util.List;

public class AnswerMode implements Serializable{
    private  String rgroupId ;
    private  String type ;
    private  String rid ;
    private  String topicId ;
    /**
     * Integer ids, the same element type as the fileIds in DayUploadFileModel.
     */
    private List<Integer> fileIds;
    private  String content ;

    public String getRgroupId() {
        return rgroupId;
    }

    public String getType() {
        return type;
    }

    public String getRid() {
        return rid;
    }

    public String getTopicId() {
        return topicId;
    }

    public List<Integer> getFileIds() {
        return fileIds;
    }

    public String getContent() {
        return content;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFileIds(List<Integer> fileIds) {
        this.fileIds = fileIds;
    }

    public void setRgroupId(String rgroupId) {
        this.rgroupId = rgroupId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
