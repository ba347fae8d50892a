/*
 * Holds one student's evaluation data as a Parcelable bean with plain getters and setters: star
 * count, award count, comment text, online byte, nickname, uid and a checked flag.
 */
package cn.galsalor.classinsdk.classroom.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class StudentComment implements Parcelable {

    private int starNum;
    private int awardNum;
    private String comment;
    private byte online;
    private String userNick;
    private long studentUid;
    private boolean checked;

    public StudentComment() {
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel and to allocate typed arrays. Here
     * createFromParcel returns a new default instance without reading from the source.
     */
    public static final Parcelable.Creator<StudentComment> CREATOR = new Creator<StudentComment>() {
        @Override
        public StudentComment createFromParcel(Parcel source) {
            return new StudentComment();
        }

        @Override
        public StudentComment[] newArray(int size) {
            return new StudentComment[size];
        }
    };

    public int getAwardNum() {
        return awardNum;
    }

    public String getComment() {
        // Null and empty both come back as "", so callers can use the result without a null check.
        // The other string getter returns the raw field.
        if (TextUtils.isEmpty(comment)) {
            return "";
        }
        return comment;
    }

    public byte getOnline() {
        return online;
    }

    public int getStarNum() {
        return starNum;
    }

    public long getStudentUid() {
        return studentUid;
    }

    public String getUserNick() {
        return userNick;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setAwardNum(int awardNum) {
        this.awardNum = awardNum;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setOnline(byte online) {
        this.online = online;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public void setStudentUid(long studentUid) {
        this.studentUid = studentUid;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    /**
     * 0 tells Android that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
