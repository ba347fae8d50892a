/*
 * Decodes a class-time statistics reply from a ByteBuffer into lesson, course and school ids, a
 * start and end time, and a list of per-user attendance records. decode reads the header and then
 * passes each record to UserNode.decode on the same buffer. Every read therefore advances the
 * shared position and uses whatever byte order the caller set on the buffer. findUser answers from
 * the decoded list, so decode or setUserNodeList must run first; otherwise the list is null and
 * size() throws NullPointerException.
 */
package cn.galsalor.classinsdk.classroom.model;

import cn.galsalor.classinsdk.classroom.httpservice.response.BaseResponse;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class GetClassTimeStatisticsResponse  extends BaseResponse {

    private long lessonId;
    private long courseId;
    private long schoolId;
    private int startTime;
    private int endTime;
    private List<UserNode> userNodeList;

    public GetClassTimeStatisticsResponse(){}

    /**
     * Layout: an int, three longs, two ints, a record count, then that many 26-byte records. The
     * header alone is 4 + 24 + 8 + 4 = 40 bytes, so a count of 2 consumes 40 + 52 = 92 bytes. A
     * truncated buffer throws BufferUnderflowException partway, with the earlier fields already
     * set.
     */
    public void decode(ByteBuffer byteBuffer){
        // the leading int is read and not used
        byteBuffer.getInt();
        lessonId=byteBuffer.getLong();
        courseId=byteBuffer.getLong();
        schoolId=byteBuffer.getLong();
        startTime=byteBuffer.getInt();
        endTime=byteBuffer.getInt();
        // A new list replaces any previous one, so decoding twice does not accumulate records.
        userNodeList=new ArrayList<>();
        int userNodeSize=byteBuffer.getInt();
        for(int i=0;i<userNodeSize;i++){
            UserNode dbUserNode=new UserNode();
            dbUserNode.decode(byteBuffer);
            userNodeList.add(dbUserNode);
        }
    }

    /**
     * Returns 1 only when the first record with a matching userId has a positive online time. A
     * missing user, a time of 0 and a negative time all yield 0. The scan stops at the first
     * match, so later records with the same id are ignored.
     */
    public byte  findUser(long userId){
        byte result=0;
        for(int i=0;i<userNodeList.size();i++)
        {
            if(userNodeList.get(i).getUserId()==userId){
                result=userNodeList.get(i).getOnlineTime() > 0 ? (byte)1:(byte)0;
                break;
            }
        }
        return result;
    }

    public long getCourseId() {
        return courseId;
    }

    public int getEndTime() {
        return endTime;
    }

    public long getLessonId() {
        return lessonId;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public int getStartTime() {
        return startTime;
    }

    public List<UserNode> getUserNodeList() {
        return userNodeList;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setUserNodeList(List<UserNode> userNodeList) {
        this.userNodeList = userNodeList;
    }

    @Override
    public String toString() {
        return "GetClassTimeStatisticsResponse : [  lessonId =  " + lessonId + ";  courseId =  " + courseId + ";  schoolId =  " + schoolId + ";  startTime =  " + startTime + ";  endTime =  " + endTime + ";  userNodeList =  " + userNodeList + "; ]";
    }

    /**
     * One user's attendance entry; its fields are filled only by decode or by the setters.
     */
    public static class UserNode {

        private long userId;
        private byte identity;
        private byte released;
        private int firstEnterTime;
        private int lastExitTime;
        private int consumedTime;
        private int onlineTime;

        public UserNode(){}

        /**
         * Reads 8 + 1 + 1 + 4 × 4 = 26 bytes in this fixed order, starting at the buffer's current
         * position.
         */
        public void decode(ByteBuffer byteBuffer){
            userId=byteBuffer.getLong();
            identity=byteBuffer.get();
            released=byteBuffer.get();
            firstEnterTime=byteBuffer.getInt();
            lastExitTime=byteBuffer.getInt();
            consumedTime=byteBuffer.getInt();
            onlineTime=byteBuffer.getInt();
        }

        public int getConsumedTime() {
            return consumedTime;
        }

        public int getFirstEnterTime() {
            return firstEnterTime;
        }

        public byte getIdentity() {
            return identity;
        }

        public int getLastExitTime() {
            return lastExitTime;
        }

        public int getOnlineTime() {
            return onlineTime;
        }

        public byte getReleased() {
            return released;
        }

        public long getUserId() {
            return userId;
        }

        public void setConsumedTime(int consumedTime) {
            this.consumedTime = consumedTime;
        }

        public void setFirstEnterTime(int firstEnterTime) {
            this.firstEnterTime = firstEnterTime;
        }

        public void setIdentity(byte identity) {
            this.identity = identity;
        }

        public void setLastExitTime(int lastExitTime) {
            this.lastExitTime = lastExitTime;
        }

        public void setOnlineTime(int onlineTime) {
            this.onlineTime = onlineTime;
        }

        public void setReleased(byte released) {
            this.released = released;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        @Override
        public String toString() {
            return "UserNode : [  userId =  " + userId + ";  identity =  " + identity + ";  released =  " + released + ";  firstEnterTime =  " + firstEnterTime + ";  lastExitTime =  " + lastExitTime + ";  consumedTime =  " + consumedTime + ";  onlineTime =  " + onlineTime + "; ]";
        }
}
}
