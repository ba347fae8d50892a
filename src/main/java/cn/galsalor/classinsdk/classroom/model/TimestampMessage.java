/*
 * A message item that carries only a timestamp. It passes a null message and zero ids to the base
 * class, reports the fixed type -108, and returns null for both title and avatar.
 */
package cn.galsalor.classinsdk.classroom.model;

public class TimestampMessage extends AbsMessage {

    private long timestamp;

    public TimestampMessage(long timestamp) {
        super(null, 0, 0, 0);
        this.timestamp = timestamp;
    }

    public static TimestampMessage newInstance(long timestamp) {
        return new TimestampMessage(timestamp);
    }

    @Override
    public int getMessageType() {
        return -108;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getAvatar() {
        return null;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
