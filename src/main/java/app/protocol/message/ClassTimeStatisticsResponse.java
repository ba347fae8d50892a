/*
 * Decodes the class-time statistics reply from a ByteBuffer. readFrom reads the header fields in
 * wire order, then a counted list of UserNode records, each of which parses its own fixed-size
 * record from the same buffer. The getters return null until readFrom has run, because the list is
 * only created there.
 */
package app.protocol.message;

import cn.galsalor.classin.logger.EOLogger;
import cn.galsalor.obvotix.mina.protocol.MessageBody;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ClassTimeStatisticsResponse extends MessageBody {

    /**
     * 获取课堂与用户上线、离线的時間统计信息：
     * Response
     */
    private long lessonId;
    private long courseId;
    private long schoolId;

    /**
     * Both times are 4-byte ints on the wire, unlike the 8-byte identifiers above.
     */
    private int startTime;
    private int endTime;

    private List<UserNode> userNodeList;

    /**
     * {@link #startTime}
     *
     * @return int
     */
    public int getStartTime() {
        return startTime;
    }

    @Override
    public void readFrom(ByteBuffer in) {
        // The leading int is read only to log it; it must still be consumed so that lessonId
        // starts 4 bytes in and every later read stays aligned.
        EOLogger.d(""+in.getInt());
        lessonId = in.getLong();

        courseId = in.getLong();

        schoolId = in.getLong();

        startTime = in.getInt();

        endTime = in.getInt();

        // A fresh list is made on each call, so reading the same object twice replaces the nodes
        // rather than appending to them.
        userNodeList = new ArrayList<UserNode>();
        // The count comes from the buffer; zero or a negative value leaves the list empty. For
        // example, a count of 2 makes the whole message 4+24+8+4+2*26 = 92 bytes.
        int userNodeListLen = in.getInt();
        for (int i = 0; i < userNodeListLen; i++) {
            UserNode element = new UserNode();
            element.readFrom(in);
            userNodeList.add(element);
        }
    }

    /**
     * {@link #endTime}
     *
     * @return int
     */
    public int getEndTime() {
        return endTime;
    }

    /**
     * {@link #userNodeList}
     *
     * @return List<UserNode>
     */
    public List<UserNode> getUserNodeList() {
        return userNodeList;
    }

    @Override
    public String toString() {
        return "GetClassTimeStatisticsResponse : [ "
                + " lessonId =  " + lessonId + ";"
                + "  courseId =  " + courseId + ";"
                + "  schoolId =  " + schoolId + ";"
                + "  startTime =  " + startTime + ";"
                + "  endTime =  " + endTime + ";"
                + "  userNodeList =  " + userNodeList + ";"
                + " ]";
    }

    public static class UserNode {

        public UserNode() {
        }

        private long userId;
        private byte identity;
        private byte released;
        private int firstEnterTime;
        private int lastExitTime;
        private int consumedTime;
        private int onlineTime;

        /**
         * {@link #userId}
         *
         * @return long
         */
        public long getUserId() {
            return userId;
        }

        /**
         * {@link #onlineTime}
         *
         * @return int
         */
        public int getOnlineTime() {
            return onlineTime;
        }

        @Override
        public String toString() {
            return "UserNode : [ "
                    + " userId =  " + userId + ";"
                    + "  identity =  " + identity + ";"
                    + "  released =  " + released + ";"
                    + "  firstEnterTime =  " + firstEnterTime + ";"
                    + "  lastExitTime =  " + lastExitTime + ";"
                    + "  consumedTime =  " + consumedTime + ";"
                    + "  onlineTime =  " + onlineTime + ";"
                    + " ]";
        }

        /**
         * Reads one 26-byte record: 8 for userId, 1 each for identity and released, and 4 for each
         * of the four int times. The order must match the sender's, since nothing marks the
         * fields.
         */
        public void readFrom(ByteBuffer in) {

            userId = in.getLong();

            identity = in.get();

            released = in.get();

            firstEnterTime = in.getInt();

            lastExitTime = in.getInt();

            consumedTime = in.getInt();

            onlineTime = in.getInt();
        }

    }
}
