/*
 * Holds one student's answer to a choice question and converts it to and from a big-endian byte
 * record: userId, answer count, answer bytes, committed flag, receive time and last commit time.
 * decode and encode mirror each other, and getLength sizes the encode buffer. copy and clearData
 * move or reset only the answer part, leaving userId and userName as they are. compareTo orders
 * records by whether and when they were answered.
 */
package cn.galsalor.classinsdk.classroom.model;

import android.support.annotation.NonNull;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class SelectorToolStudentAnswerInfo implements Comparable {

    private long userId; //用户主键
    private int selectAnswerNum;//选择题答案个数
    private byte[] selectAnswer;//选择题答案枚举
    private byte commited;  // 1:已提交，0:未提交
    private int recvQTime;//收到题目时间
    private int lastComTime;//最近一次提交时间

    /**
     * userName is never encoded or decoded; it is only set through setUserName.
     */
    private String userName;

    public SelectorToolStudentAnswerInfo(long userId) {

        this.userId = userId;

    }

    public SelectorToolStudentAnswerInfo() {
    }


    public void clearData() {
        selectAnswerNum = 0;
        selectAnswer    = null;
        recvQTime       = 0;
        lastComTime     = 0;
        // -1 marks the commit state as unknown, apart from 1 and 0. selectAnswer becomes null, so
        // encode and getLength must not be called until an answer array is set again.
        commited        = -1;
    }

    /**
     * Records with answers sort before those without. Two answered records compare by lastComTime
     * ascending, so 100 comes before 200. Two unanswered records are equal, and an object of
     * another type makes this record sort as smaller.
     */
    public int compareTo(@NonNull Object o) {
        if (o instanceof  SelectorToolStudentAnswerInfo) {
            SelectorToolStudentAnswerInfo s = (SelectorToolStudentAnswerInfo )o;
            if (s.getSelectAnswerNum() > 0 && this.selectAnswerNum > 0) {
                if (this.getLastComTime() > s.getLastComTime()) {
                    return 1;
                }else if (this.lastComTime == s.getLastComTime()) {
                    return 0;
                } else {
                    return -1;
                }
            }else if (this.getSelectAnswerNum() == 0 && s.getSelectAnswerNum() == 0) {
                return 0;
            }else if (this.getSelectAnswerNum()> 0) {
                return -1;
            }
            return 1;
        }
        return -1;
    }
    /**
     * Copies every field except userId and userName. The answer array is assigned by reference, so
     * both objects share the same array.
     */
    public void copy(SelectorToolStudentAnswerInfo src) {
        setCommited(src.commited);
        setRecvQTime(src.recvQTime);
        setLastComTime(src.getLastComTime());
        setSelectAnswer(src.getSelectAnswer());
        setSelectAnswerNum(src.getSelectAnswerNum());
    }
    /**
     * ByteBuffer defaults to big-endian, so integers are read most-significant byte first. An
     * array that is too short throws BufferUnderflowException.
     */
    public void decode(byte[] data) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        userId = byteBuffer.getLong();

        selectAnswerNum = byteBuffer.getInt();
        // Rejecting a negative or oversized count before allocating stops a corrupt header from
        // creating an invalid or huge array.
        if (selectAnswerNum < 0 || selectAnswerNum > byteBuffer.remaining()) {
            throw new BufferUnderflowException();
        }
        selectAnswer = new byte[selectAnswerNum];
        byteBuffer.get(selectAnswer);

        commited = byteBuffer.get();
        recvQTime = byteBuffer.getInt();
        lastComTime= byteBuffer.getInt();
    }

    /**
     * selectAnswerNum is written as stored, but selectAnswer.length bytes follow it, so the two
     * must agree for decode to read the record back.
     */
    public byte[] encode() {
        ByteBuffer buffer = ByteBuffer.allocate(getLength());
        buffer.putLong(userId);
        buffer.putInt(selectAnswerNum);
        buffer.put(selectAnswer);
        buffer.put(commited);
        buffer.putInt(recvQTime);
        buffer.putInt(lastComTime);
        return buffer.array();
    }

    public byte getCommited() {
        return commited;
    }

    public int getLastComTime() {
        return lastComTime;
    }

    /**
     * 21 fixed bytes plus the answer bytes; for three answer bytes that is 8+4+3+1+4+4 = 24. It
     * throws NullPointerException when selectAnswer is null.
     */
    public int getLength() {
        return 8 + 4 + selectAnswer.length + 1 + 4 + 4;
    }

    public int getRecvQTime() {
        return recvQTime;
    }

    public byte[] getSelectAnswer() {
        return selectAnswer;
    }

    public int getSelectAnswerNum() {
        return selectAnswerNum;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setCommited(byte commited) {
        this.commited = commited;
    }

    public void setLastComTime(int lastComTime) {
        this.lastComTime = lastComTime;
    }

    public void setRecvQTime(int recvQTime) {
        this.recvQTime = recvQTime;
    }

    public void setSelectAnswer(byte[] selectAnswer) {
        this.selectAnswer = selectAnswer;
    }

    public void setSelectAnswerNum(int selectAnswerNum) {
        this.selectAnswerNum = selectAnswerNum;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String toString() {
        return "SelectorToolStudentAnswerInfo : [ " + " userId =  " + userId + ";" + "  selectAnswerNum =  " + selectAnswerNum + ";" + "  commited =  " + (int) commited + ";" + "  recvQTime =  " + recvQTime + ";" + "  lastComTime =  " + lastComTime + "; ]";
    }


    /**
     * Collects the same answer fields through chained setters, each of which returns this.
     */
    public static final class Builder {
        private long userId;
        private int selectAnswerNum;
        private byte[] selectAnswer;
        private byte commited;
        private int recvQTime;
        private int lastComTime;

        public Builder() {
        }

        public Builder commited(byte val) {
            commited = val;
            return this;
        }

        public Builder lastComTime(int val) {
            lastComTime = val;
            return this;
        }

        public Builder recvQTime(int val) {
            recvQTime = val;
            return this;
        }

        public Builder selectAnswer(byte[] val) {
            selectAnswer = val;
            return this;
        }

        public Builder selectAnswerNum(int val) {
            selectAnswerNum = val;
            return this;
        }

        public Builder userId(long val) {
            userId = val;
            return this;
        }
    }
}
