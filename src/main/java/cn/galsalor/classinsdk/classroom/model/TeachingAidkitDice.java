/*
 * Holds a dice widget's version, target number and x, y, z position, and converts them to and from
 * a 16-byte record whose ints are little-endian after a 4-byte header. convertSize and
 * deconvertSize rescale the coordinates. The comparison methods check this state against another
 * instance or against raw values to decide whether something changed.
 */
package cn.galsalor.classinsdk.classroom.model;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TeachingAidkitDice {

    private byte version;
    private byte targetNumber;
    private int x;
    private int y;
    private int z;

    public void convertSize(float size) {
        setX(scaleValue(size, getX()));
        setY(scaleValue(size, getY()));
    }

    public void copy(TeachingAidkitDice tad) {
        setX(tad.getX());
        setY(tad.getY());
        setZ(tad.getZ());
        setVersion(tad.getVersion());
        setTargetNumber(tad.getTargetNumber());
    }

    /**
     * Reads 1+1+2+4+4+4 = 16 bytes and discards the two padding bytes. A shorter body throws
     * BufferUnderflowException.
     */
    public void decode(byte[] body) {
        ByteBuffer buffer = ByteBuffer.wrap(body);

        this.version = buffer.get();
        this.targetNumber = buffer.get();
        buffer.get(new byte[2]);

        buffer.order(ByteOrder.LITTLE_ENDIAN);

        this.x = buffer.getInt();
        this.y = buffer.getInt();
        this.z = buffer.getInt();
    }

    public void deconvertSize(float size) {
        setX(decovertSize(size, getX()));
        setY(decovertSize(size, getY()));
    }

    public byte[] encode() {
        ByteBuffer buffer = ByteBuffer.allocate(getLength());
        buffer.put(version);
        buffer.put(targetNumber);
        buffer.put(new byte[2]);

        buffer.order(ByteOrder.LITTLE_ENDIAN);

        buffer.putInt(x);
        buffer.putInt(y);
        buffer.putInt(z);
        return buffer.array();
    }

    public byte getTargetNumber() {
        return targetNumber;
    }

    public byte getVersion() {
        return version;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    /**
     * Resets only the position and target number; version and z keep their values.
     */
    public void initState() {
        this.x = 0;
        this.y = 0;
        this.targetNumber = 0;

    }

    public boolean isChangeClockLayout(TeachingAidkitDice tadIpad) {

        return x != tadIpad.getX() || y != tadIpad.getY();

    }

    /**
     * Returns true when the target numbers differ. When they match, it returns true only if x, y
     * and z also match, and false otherwise.
     */
    public boolean isChangeTarget(TeachingAidkitDice tadIpad) {
        if (this.getTargetNumber() != tadIpad.getTargetNumber()) {
            return true;
        } else {
            return this.getX() == tadIpad.getX()
                    && this.getY() == tadIpad.getY()
                    && this.getTargetNumber() == tadIpad.getTargetNumber()
                    && this.getZ() == tadIpad.getZ();
        }
    }

    /**
     * Compares this position with the x and y arguments, but compares the z argument with showCell
     * rather than with this.z.
     */
    public boolean isSendDice(int x, int y, int z, int showCell) {
        return this.x != x || this.y != y || z != showCell;
    }

    public void setTargetNumber(byte targetNumber) {
        this.targetNumber = targetNumber;
    }

    public void setVersion(byte version) {
        this.version = version;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setZ(int z) {
        this.z = z;
    }

    public String toString() {
        return "TeachingAidkitDice : [ " + " version =  " + version + ";" + "  targetNumber =  " + targetNumber + ";" + "  x =  " + x + ";" + "  y =  " + y + "; ]";
    }

    private int scaleValue(float size, int src) {
        return src > 0 ? (int) (size * src) : 0;
    }

    /**
     * Reverses scaleValue for nonzero values by dividing and truncating; with size 2, 150 becomes
     * 75. Unlike scaleValue, negative inputs keep their sign.
     */
    public int decovertSize(float size, int src) {
        return src == 0 ? 0 : (int) (src / size);
    }

    public int getLength() {
        return 1 + 1 + 2 + 4 + 4 + 4;
    }
}
