/*
 * Plain holder for a teacher's star count, comment text and int timestamp, each with a getter and
 * setter. No encoding or validation happens here.
 */
package cn.galsalor.classinsdk.classroom.model;

public class TeacherCommment {

    private int starNum;
    private String comment;
    private int commentTimestamp;

    public String getComment() {
        return comment;
    }

    public int getCommentTimestamp() {
        return commentTimestamp;
    }

    public int getStarNum() {
        return starNum;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommentTimestamp(int commentTimestamp) {
        this.commentTimestamp = commentTimestamp;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }
}
