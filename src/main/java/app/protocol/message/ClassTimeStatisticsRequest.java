/*
 * Builds the fixed-size request for class-time statistics. The three identifiers are set through
 * setters, and toByteArray packs them as lessonId, courseId, schoolId into a big-endian array, the
 * ByteBuffer default.
 */
package app.protocol.message;

import cn.galsalor.obvotix.mina.protocol.ByteBody;

import java.nio.ByteBuffer;

public class ClassTimeStatisticsRequest extends ByteBody {

    /**
     * 获取课堂与用户上线、离线的時間统计信息：
     * Request
     */
    private long lessonId;
    private long courseId;
    private long schoolId;

    /**
     * {@link #lessonId}
     *
     * @param lessonId long
     */
    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    @Override
    public byte[] toByteArray() {

        ByteBuffer out = ByteBuffer.allocate(this.length());

        out.putLong(lessonId);
        out.putLong(courseId);
        out.putLong(schoolId);
        return out.array();
    }

    /**
     * {@link #schoolId}
     *
     * @param schoolId long
     */
    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    @Override
    public String toString() {
        return "GetClassTimeStatisticsRequest : [ "
                + " lessonId =  " + lessonId + ";"
                + " ]";
    }

    /**
     * {@link #courseId}
     *
     * @param courseId long
     */
    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    @Override
    public int length() {
        // This is three 8-byte longs. toByteArray allocates exactly this many bytes, so a new
        // field must also raise this value or its put overflows the buffer.
        return 24;
    }
}
