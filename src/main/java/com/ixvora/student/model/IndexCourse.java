/*
 * Describes one course card with its subject, counts, price, link and teacher photos, and can
 * travel both by Java serialization and by Android Parcel. The Parcel constructor and
 * writeToParcel must read and write the same fields in the same order. CREATOR rebuilds an
 * instance through that constructor, and the nested Teacher list goes through Teacher.CREATOR the
 * same way.
 */
package com.ixvora.student.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * IndexCourse as the API returns it.
 */
public class IndexCourse implements Serializable, Parcelable {
    private int subjectId;
    private String subjectTag;
    private String courseName;
    /**
     * courseNum and willNum are Strings, not numbers, so they are kept as given and no arithmetic
     * is done on them here.
     */
    private String courseNum;
    private String willNum;
    private String price;
    private boolean more;
    private String url;
    private List<Teacher> teachers;

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectTag() {
        return subjectTag;
    }

    public void setSubjectTag(String subjectTag) {
        this.subjectTag = subjectTag;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseNum() {
        return courseNum;
    }

    public void setCourseNum(String courseNum) {
        this.courseNum = courseNum;
    }

    public String getWillNum() {
        return willNum;
    }

    public void setWillNum(String willNum) {
        this.willNum = willNum;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<Teacher> getTeachers() {
        return teachers;
    }

    public void setTeachers(List<Teacher> teachers) {
        this.teachers = teachers;
    }

    /**
     * Lets the object be built empty and then filled through the setters, alongside the Parcel
     * constructor.
     */
    public IndexCourse() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a mismatch would shift every
     * later value, for example swapping two readString calls would put the course name into
     * subjectTag.
     */
    protected IndexCourse(Parcel in) {
        subjectId = in.readInt();
        subjectTag = in.readString();
        courseName = in.readString();
        courseNum = in.readString();
        willNum = in.readString();
        price = in.readString();
        // The boolean travels as one byte: true is written as 1 and false as 0, and any non-zero
        // byte reads back as true.
        more = in.readByte() != 0;
        url = in.readString();
        // Reads the list written by writeTypedList; a null list on the writing side comes back as
        // null, not as an empty list.
        teachers = in.createTypedArrayList(Teacher.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(subjectId);
        dest.writeString(subjectTag);
        dest.writeString(courseName);
        dest.writeString(courseNum);
        dest.writeString(willNum);
        dest.writeString(price);
        dest.writeByte((byte) (more ? 1 : 0));
        dest.writeString(url);
        dest.writeTypedList(teachers);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public static final Creator<IndexCourse> CREATOR = new Creator<IndexCourse>() {
        @Override
        public IndexCourse createFromParcel(Parcel in) {
            return new IndexCourse(in);
        }

        @Override
        public IndexCourse[] newArray(int size) {
            return new IndexCourse[size];
        }
    };

    /**
     * Holds one teacher's photo and parcels only that single string, so its constructor and
     * writeToParcel have one field to keep in step.
     */
    public static class Teacher implements Serializable, Parcelable {
        private String photo;

        public Teacher() {
        }

        protected Teacher(Parcel in) {
            photo = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(photo);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Teacher> CREATOR = new Creator<Teacher>() {
            @Override
            public Teacher createFromParcel(Parcel in) {
                return new Teacher(in);
            }

            @Override
            public Teacher[] newArray(int size) {
                return new Teacher[size];
            }
        };

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }
}
