/*
 * Decodes a binary response in a fixed order: three longs for the lesson, course and school ids, a
 * null-terminated string, then an int count followed by that many null-terminated strings. All
 * fields keep their default values until decode runs.
 */
package cn.galsalor.classinsdk.classroom.model;

import cn.galsalor.classinsdk.classroom.util.StringUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class AntMoveResponse {
  private long lessonId;

  private long courseId;

  private long schoolId;

  private String cave;
  List<String>  actionList;

  /**
   * Reads start at the buffer's current position and advance it, using the buffer's byte order
   * (big-endian by default); a buffer that is too short throws BufferUnderflowException.
   */
  public void decode(ByteBuffer byteBuffer){
    lessonId = byteBuffer.getLong();
    courseId = byteBuffer.getLong();
    schoolId = byteBuffer.getLong();
    cave = StringUtils.readNullTerminatedString(byteBuffer);
    // A count of 0 or less leaves an empty list rather than null.
    int len = byteBuffer.getInt();
    actionList = new ArrayList<>();
    for (int i = 0; i < len; ++i) {
      actionList.add(StringUtils.readNullTerminatedString(byteBuffer));
    }
  }

  public List<String> getActionList() {
    return actionList;
  }

  public String getCave() {
    return cave;
  }

  public long getCourseId() {
    return courseId;
  }

  public long getLessonId() {
    return lessonId;
  }

  public long getSchoolId() {
    return schoolId;
  }

  @Override public String toString() {
    return "AntMoveResponse : [  lessonId =  " + lessonId + ";  cave =  " + cave + ";  actionList =  " + actionList + "; ]";
  }
}
