/*
 * Holds a user id and a cost value and converts them to and from a 16-byte big-endian record of
 * two longs, in that order.
 */
package cn.galsalor.classinsdk.classroom.model;

import java.nio.ByteBuffer;

public class ResponderStudentAnswer {
    private long userId;
    private long cost;

    public ResponderStudentAnswer(){}

    public void decode(byte[] content){
        // An empty array returns with both fields unchanged; fewer than 16 bytes throw
        // BufferUnderflowException.
        if(content.length == 0)
        {
            return;
        }
        ByteBuffer byteBuffer=ByteBuffer.wrap(content);
        userId=byteBuffer.getLong();
        cost=byteBuffer.getLong();
    }

    public byte[] encode(){
        // getLength gives 16, exactly the two longs written, so the buffer is filled with no spare
        // bytes.
        ByteBuffer byteBuffer=ByteBuffer.allocate(getLength());
        byteBuffer.putLong(userId);
        byteBuffer.putLong(cost);
        return byteBuffer.array();
    }

    public int getLength(){
        return 8+8;
    }

    public long getCost() {
        return cost;
    }

    public long getUserId() {
        return userId;
    }

    public void setCost(long cost) {
        this.cost = cost;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "ResponderStudentAnswer : [  userId =  " + userId + ";  cost =  " + cost + "; ]";
    }
}
