/*
 * Decodes one question record from a little-endian byte array into its id, asker, text, list of
 * liking members, status and on-screen box. Only decode reads the wire form. The setters and
 * getters just store and return fields, and nothing here encodes a record.
 */
package cn.galsalor.classinsdk.classroom.model;

import cn.galsalor.classinsdk.classroom.util.StringUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class QuestionInfo {

    private  String questionId;
    private long askerId;
    private String content;
    private int likedMemberCount;
    private List<Long> likedMember;
    private int x;
    private int y;
    private int width;
    private int height;
    private int zIndex;
    private int status;

    public QuestionInfo(){}

    public void decode(byte[] content){
        // Null or empty input returns without touching any field, so values from an earlier decode
        // or setter stay in place.
        if(content == null || content.length == 0)
            return;
        ByteBuffer byteBuffer=ByteBuffer.wrap(content);
        // Little-endian is required here; ByteBuffer defaults to big-endian, which would misread
        // every number.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        questionId=StringUtils.readNullTerminatedString(byteBuffer);
        askerId=byteBuffer.getLong();
        this.content=StringUtils.readNullTerminatedString(byteBuffer);
        // The count read here sets how many 8-byte member ids follow; for example, a count of 3
        // consumes 24 bytes before status is read. A zero or negative count makes the loop run
        // zero times.
        likedMemberCount=byteBuffer.getInt();
        likedMember=new  ArrayList<>();
        for(int i=0;i<likedMemberCount;i++){
            long userId=byteBuffer.getLong();
            likedMember.add(userId);
        }
        // On the wire, status comes before the geometry, unlike the declaration order of the
        // fields, so this read order must be kept.
        status=byteBuffer.getInt();
        x=byteBuffer.getInt();
        y=byteBuffer.getInt();
        width=byteBuffer.getInt();
        height=byteBuffer.getInt();
        zIndex=byteBuffer.getInt();
    }

    public long getAskerId() {
        return askerId;
    }

    public String getContent() {
        return content;
    }

    public int getHeight() {
        return height;
    }

    public List<Long> getLikedMember() {
        return likedMember;
    }

    public String getQuestionId() {
        return questionId;
    }

    public int getStatus() {
        return status;
    }

    public int getWidth() {
        return width;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setAskerId(int askerId) {
        this.askerId = askerId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLikedMember(List<Long> likedMember) {
        this.likedMember = likedMember;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setZIndex(int z) {
        this.zIndex = z;
    }
}
