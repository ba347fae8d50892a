/*
 * Plain holder for topicCode, presenterUserId and sendType, the same keys the topic message
 * classes read from their extra JSON; nothing in this class parses or fills it, and toString only
 * prints the three values.
 */
package io.rong.imkit.model;

public class DayTopicExtraMode {
    //话题唯一标识
    private String topicCode;
    //主讲人的userId
    private String presenterUserId;
    //发送端来源
    private String sendType;

    /**
     * Returns null when unset, unlike the message getters, which return an empty string.
     */
    public String getTopicCode() {
        return topicCode;
    }

    public void setTopicCode(String topicCode) {
        this.topicCode = topicCode;
    }

    public String getPresenterUserId() {
        return presenterUserId;
    }

    public void setPresenterUserId(String presenterUserId) {
        this.presenterUserId = presenterUserId;
    }

    public String getSendType() {
        return sendType;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    @Override
    public String toString() {
        return "DayTopicExtraMode{" +
                "topicCode='" + topicCode + '\'' +
                ", presenterUserId='" + presenterUserId + '\'' +
                ", sendType='" + sendType + '\'' +
                '}';
    }
}
