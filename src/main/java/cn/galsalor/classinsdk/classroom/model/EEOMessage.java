/*
 * Holds one chat message of a classroom session as a mutable, serializable bean whose fields are
 * filled through setters. The sender id, the receiver id and the session type decide who the
 * conversation partner is. buildSessionKey turns that partner into a key string with
 * EntityChangeEngine.getSessionKey, stores it in the sessionKey field and also returns it.
 * PeerEntity.getSessionKey calls the same helper, so a message and a peer built from the same type
 * and id produce equal keys.
 */
package cn.galsalor.classinsdk.classroom.model;

import java.io.Serializable;

public class EEOMessage implements Serializable {

    /**
     * Fixed serial version: changing it makes instances serialized earlier fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 1185623024249013689L;
    private long messageId;
    private long fromId;
    private long toId;
    private String sessionKey;
    private String content;
    private int msgType;
    private int displayType;
    private int status;
    private int sendTime;

    private int sessionType;
    private long classRoomId;
    private long courseId;
    private long schoolId;
    private long updated;
    private long created;

    private String translateContent;    //已翻译的文本
    private boolean isTranslate;

    public String getMessageDisplay() {
        return "";
    }

    public long getClassRoomId() {
        return classRoomId;
    }

    public String getContent() {
        return content;
    }

    public long getCourseId() {
        return courseId;
    }

    public long getCreated() {
        return created;
    }

    public int getDisplayType() {
        return displayType;
    }

    public long getFromId() {
        return fromId;
    }

    public long getMessageId() {
        return messageId;
    }

    public int getMsgType() {
        return msgType;
    }

    /**
     * Compares the given id with the sender id only and never looks at toId. Passing the local
     * user's id therefore tells whether this message went out from that user.
     */
    public boolean isSend(long fromId){
        if(fromId == this.fromId){
            return true;
        }
        return false;
    }

    public boolean isTranslate() {
        return isTranslate;
    }

    public String getTranslateContent() {
        return translateContent;
    }

    /**
     * With isSend true the receiver is the peer. Otherwise session type 1 picks the sender, and
     * type 2 and every other type fall through to the receiver. For example, a received message
     * with fromId 7 and toId 9 gives 7 for type 1 and 9 for type 2.
     */
    public long getPeerId(boolean isSend) {
        if (isSend) {
            return toId;//我发给别人
        }
        int sessionType = getSessionType();
        // for session type 1 the peer is the sender
        switch (sessionType) {
            case 1:
                return fromId;
            case 2:
                return toId;
        }
        return toId;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public int getSendTime() {
        return sendTime;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public int getSessionType() {
        return sessionType;
    }

    public int getStatus() {
        return status;
    }

    public long getToId() {
        return toId;
    }

    public long getUpdated() {
        return updated;
    }

    public void setClassRoomId(long classRoomId) {
        this.classRoomId = classRoomId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setFromId(long fromId) {
        this.fromId = fromId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public void setSendTime(int sendTime) {
        this.sendTime = sendTime;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToId(long toId) {
        this.toId = toId;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public void setTranslate(boolean translate) {
        isTranslate = translate;
    }

    public void setTranslateContent(String translateContent) {
        this.translateContent = translateContent;
    }

    /**
     * Overwrites the stored sessionKey as a side effect, so a key set earlier through
     * setSessionKey is replaced. Example: sessionType 1, isSend false and fromId 7 yield "1_7".
     */
    public String buildSessionKey(boolean isSend) {
        int sessionType = getSessionType();
        sessionKey = EntityChangeEngine.getSessionKey(getPeerId(isSend), sessionType);
        return sessionKey;
    }

    @Override
    public String toString() {
        return "EEOMessage : [  messageId =  " + messageId + ";  fromId =  " + fromId + ";  toId =  " + toId + ";  sessionKey =  " + sessionKey + ";  content =  " + content + ";  msgType =  " + msgType + ";  displayType =  " + displayType + ";  status =  " + status + ";  sendTime =  " + sendTime + ";  sessionType =  " + sessionType + ";  classRoomId =  " + classRoomId + ";  updated =  " + updated + ";  created =  " + created + ";  isTranslate =  " + isTranslate + ";  translateContent =  " + translateContent + "; ]";
    }
}
