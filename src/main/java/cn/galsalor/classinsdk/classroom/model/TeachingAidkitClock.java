/*
 * Holds a clock widget's position, stacking level and target time, and converts them to and from a
 * 32-byte record. encode mirrors decode byte for byte and writes zeros where decode skips values.
 * convertSize rescales the position, and equals compares only targetTime.
 */
package cn.galsalor.classinsdk.classroom.model;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TeachingAidkitClock {

    private byte version;
    private int x1;
    private int y1;
    private int z;

    private long targetTime;//时钟参数

    public void convertSize(float size) {
        setX1(scaleValue(size, getX1()));
        setY1(scaleValue(size, getY1()));
    }

    /**
     * The version byte and 3 padding bytes come first, so the switch to little-endian only affects
     * the fields after them. The two skipped ints are read and discarded. In total,
     * 1+3+4+4+4+8+4+4 = 32 bytes are read, and a shorter body throws BufferUnderflowException.
     */
    public void decode(byte[] body) {
        ByteBuffer buffer = ByteBuffer.wrap(body);

        this.version = buffer.get();
        buffer.get(new byte[3]);

        buffer.order(ByteOrder.LITTLE_ENDIAN);
        this.x1 = buffer.getInt();
        this.y1 = buffer.getInt();
        buffer.getInt();
        this.targetTime = buffer.getLong();
        this.z = buffer.getInt();
        buffer.getInt();

    }

    public byte[] encode() {
        ByteBuffer buffer = ByteBuffer.allocate(getLength());

        buffer.put(version);
        buffer.put(new byte[3]);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        buffer.putInt(x1);
        buffer.putInt(y1);
        buffer.putInt(0);
        buffer.putLong(targetTime);
        buffer.putInt(z);
        buffer.putInt(0);
        return buffer.array();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj instanceof TeachingAidkitClock) {
            TeachingAidkitClock one = (TeachingAidkitClock) obj;
            long targetTime = one.getTargetTime();
            return targetTime == this.getTargetTime();
        }
        return false;
    }

    public long getTargetTime() {
        return targetTime;
    }

    public byte getVersion() {
        return version;
    }

    public int getX1() {
        return x1;
    }

    public int getY1() {
        return y1;
    }

    public int getZ() {
        return z;
    }

    public void setTargetTime(long targetTime) {
        this.targetTime = targetTime;
    }

    public void setVersion(byte version) {
        this.version = version;
    }

    public void setX1(int x1) {
        this.x1 = x1;
    }

    public void setY1(int y1) {
        this.y1 = y1;
    }

    public void setZ(int z) {
        this.z = z;
    }

    public String toString() {
        return "TeachingAidkitClock : [ " + " version =  " + version + ";" + "  x1 =  " + x1 + ";" + "  y1 =  " + y1 + ";" + "  targetTime =  " + targetTime + "; ]";
    }

    /**
     * Truncates toward zero and clamps non-positive coordinates to 0. With size 1.5, 33 becomes 49
     * and -5 becomes 0.
     */
    private int scaleValue(float size, int src) {
        return src > 0 ? (int) (size * src) : 0;
    }

    public int getLength() {
        return 1 + 3 + 4 + 4 + 4 + 8 + 4 + 4;
    }
}
