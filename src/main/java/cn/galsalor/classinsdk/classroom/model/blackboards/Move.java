/*
 * Represents a blackboard move message: a command id, a version, a move offset movedX/movedY, four
 * doubles x, y, w and h, and a counted list of 16-byte shape identifiers. decode fills every field
 * from a big-endian byte array, and encode rebuilds an array sized by getLength. The Parcelable
 * methods carry the same fields between Android components. The Builder sets only the id, version,
 * offset, count and list, so x, y, w and h stay 0.0. shapeCount must not exceed the list size, or
 * encode and getLength throw IndexOutOfBoundsException.
 */
package cn.galsalor.classinsdk.classroom.model.blackboards;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class Move implements Parcelable {
    private byte commandId;
    private byte version;
    private double movedX;
    private double movedY;
    private double x;
    private double y;
    private double w;
    private double h;
    private int shapeCount;
    private List<byte[]> shapeList;

    /**
     * The layout is 2 bytes, six 8-byte doubles, a 4-byte count, then count identifiers of 16
     * bytes each; two shapes take 2 + 48 + 4 + 32 = 86 bytes. The count comes from the data
     * itself, so a negative count reads no identifiers. A count larger than the remaining bytes
     * allow throws BufferUnderflowException.
     */
    public void decode(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        commandId = buffer.get();
        version = buffer.get();
        movedX = buffer.getDouble();
        movedY = buffer.getDouble();
        x = buffer.getDouble();
        y = buffer.getDouble();
        w = buffer.getDouble();
        h = buffer.getDouble();
        shapeCount = buffer.getInt();
        shapeList = new ArrayList<>();
        for (int i = 0; i < shapeCount; i++) {
            byte[] shapeId = new byte[16];
            buffer.get(shapeId);
            shapeList.add(shapeId);
        }
    }

    /**
     * Follows decode's layout but writes 0.0 into the four slots for x, y, w and h whatever those
     * fields hold, so decoding the result yields zeros there.
     */
    public byte[] encode() {
        ByteBuffer buffer = ByteBuffer.allocate(getLength());
        buffer.put(commandId);
        buffer.put(version);
        buffer.putDouble(movedX);
        buffer.putDouble(movedY);
        buffer.putDouble(0f);
        buffer.putDouble(0f);
        buffer.putDouble(0f);
        buffer.putDouble(0f);
        buffer.putInt(shapeCount);
        // Each entry is written at its own length, and getLength sums the same entries, so the
        // buffer is filled exactly.
        for (int i = 0; i < shapeCount; i++) {
            buffer.put(shapeList.get(i));
        }
        return buffer.array();
    }

    /**
     * Builder for outgoing moves. The list is kept by reference, so later changes to it show in
     * the built Move.
     */
    public static final class Builder {
        private byte commandId;
        private byte version;
        private double movedX;
        private double movedY;
        private int shapeCount;
        private List<byte[]> shapeList;

        public Builder() {
        }

        public Builder commandId(byte val) {
            commandId = val;
            return this;
        }

        public Builder movedX(double val) {
            movedX = val;
            return this;
        }

        public Builder movedY(double val) {
            movedY = val;
            return this;
        }

        public Builder shapeCount(int val) {
            shapeCount = val;
            return this;
        }

        public Builder shapeList(List<byte[]> val) {
            shapeList = val;
            return this;
        }

        public Builder version(byte val) {
            version = val;
            return this;
        }

        public Move build() {
            return new Move(this);
        }
    }

    public byte getCommandId() {
        return commandId;
    }

    public double getH() {
        return h;
    }

    /**
     * Sums the lengths of the first shapeCount entries and adds the 54 fixed bytes (1 + 1 + six
     * times 8 + 4); three 16-byte ids give 48 + 54 = 102. A null list with a positive count throws
     * NullPointerException.
     */
    public int getLength() {
        int length = 0;
        for (int i = 0; i < shapeCount; i++) {
            length = length + shapeList.get(i).length;
        }
        return length + 1 + 1 + 8 + 8 + 8 + 8 + 8 + 8 + 4;
    }

    public double getMovedX() {
        return movedX;
    }

    public double getMovedY() {
        return movedY;
    }

    public int getShapeCount() {
        return shapeCount;
    }

    public List<byte[]> getShapeList() {
        return shapeList;
    }

    public byte getVersion() {
        return version;
    }

    public double getW() {
        return w;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public void setCommandId(byte commandId) {
        this.commandId = commandId;
    }

    public void setH(double h) {
        this.h = h;
    }

    public void setMovedX(double movedX) {
        this.movedX = movedX;
    }

    public void setMovedY(double movedY) {
        this.movedY = movedY;
    }

    public void setShapeCount(int shapeCount) {
        this.shapeCount = shapeCount;
    }

    public void setShapeList(List<byte[]> shapeList) {
        this.shapeList = shapeList;
    }

    public void setVersion(byte version) {
        this.version = version;
    }

    public void setW(double w) {
        this.w = w;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    @Override
    public String toString() {
        return new StringBuilder("Move : [  commandId =  ").append(commandId)
                .append(";  version =  ").append(version)
                .append(";  movedX =  ").append(movedX)
                .append(";  movedY =  ").append(movedY)
                .append(";  X  = ").append(x)
                .append(";  Y = ").append(y)
                .append(";  W  = ").append(w)
                .append(";  H = ").append(h)
                .append(";  shapeCount =  ").append(shapeCount)
                .append(";  shapeList =  ").append(shapeList)
                .append("; ]").toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.commandId);
        dest.writeByte(this.version);
        dest.writeDouble(this.movedX);
        dest.writeDouble(this.movedY);
        dest.writeDouble(this.x);
        dest.writeDouble(this.y);
        dest.writeDouble(this.w);
        dest.writeDouble(this.h);
        dest.writeInt(this.shapeCount);
        // Unlike encode, the Parcel carries the stored x, y, w and h. writeList tags each entry,
        // so the reading constructor must call readList at the same position.
        dest.writeList(this.shapeList);
    }

    private Move(Builder builder) {
        setCommandId(builder.commandId);
        setVersion(builder.version);
        setMovedX(builder.movedX);
        setMovedY(builder.movedY);
        setShapeCount(builder.shapeCount);
        setShapeList(builder.shapeList);
    }

    public Move() {
    }

    protected Move(Parcel in) {
        this.commandId = in.readByte();
        this.version = in.readByte();
        this.movedX = in.readDouble();
        this.movedY = in.readDouble();
        this.x = in.readDouble();
        this.y = in.readDouble();
        this.w = in.readDouble();
        this.h = in.readDouble();
        this.shapeCount = in.readInt();
        this.shapeList = new ArrayList<>();
        // readList appends into the fresh ArrayList, and shapeCount is restored separately from
        // the value written before the list.
        in.readList(this.shapeList, byte[].class.getClassLoader());
    }

    public static final Parcelable.Creator<Move> CREATOR = new Parcelable.Creator<Move>() {
        @Override
        public Move createFromParcel(Parcel source) {return new Move(source);}

        @Override
        public Move[] newArray(int size) {return new Move[size];}
    };
}
