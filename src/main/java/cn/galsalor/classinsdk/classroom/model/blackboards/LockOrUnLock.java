/*
 * Holds a blackboard lock-state message: a command id, a version, a shape type, a 16-byte shape
 * identifier and an int lock flag. Fields are filled either from a big-endian byte array through
 * decode or from a Parcel through CREATOR. The Parcel write and read sequences must list the
 * fields in the same order.
 */
package cn.galsalor.classinsdk.classroom.model.blackboards;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

public class LockOrUnLock implements Parcelable {
    private byte commandId;
    private byte version;
    private byte shapeType;
    private byte[] shapeId;
    /**
     * Stored and decoded as a full 4-byte int rather than a single byte.
     */
    private int isLocked;

    public LockOrUnLock() {
    }

    /**
     * Expects 3 header bytes, 16 identifier bytes and a 4-byte big-endian int, 23 bytes in all;
     * for example, trailing bytes 00 00 00 01 give isLocked = 1. Shorter input throws
     * BufferUnderflowException.
     */
    public void decode(byte[] bytes){
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        this.commandId = buffer.get();
        this.version = buffer.get();
        this.shapeType = buffer.get();
        this.shapeId = new byte[16];
        buffer.get(this.shapeId);
        this.isLocked = buffer.getInt();
    }

    public byte getCommandId() {
        return commandId;
    }

    public int getIsLocked() {
        return isLocked;
    }

    public byte[] getShapeId() {
        return shapeId;
    }

    public byte getShapeType() {
        return shapeType;
    }

    public byte getVersion() {
        return version;
    }

    public void setCommandId(byte commandId) {
        this.commandId = commandId;
    }

    public void setIsLocked(int isLocked) {
        this.isLocked = isLocked;
    }

    public void setShapeId(byte[] shapeId) {
        this.shapeId = shapeId;
    }

    public void setShapeType(byte shapeType) {
        this.shapeType = shapeType;
    }

    public void setVersion(byte version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return new StringBuilder("LockOrUnLock : [  commandId =  ").append(commandId)
                .append(";  version =  ").append(version)
                .append(";  shapeType =  ").append(shapeType)
                .append(";  shapeId =  ").append(shapeId)
                .append(";  isLocked =  ").append(isLocked)
                .append("; ]").toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order must stay identical to the Parcel constructor's, which reads the identifier
     * back with createByteArray and the flag with readInt.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.commandId);
        dest.writeByte(this.version);
        dest.writeByte(this.shapeType);
        dest.writeByteArray(this.shapeId);
        dest.writeInt(this.isLocked);
    }

    /**
     * Restores the fields in exactly the order writeToParcel wrote them.
     */
    protected LockOrUnLock(Parcel in) {
        this.commandId = in.readByte();
        this.version = in.readByte();
        this.shapeType = in.readByte();
        this.shapeId = in.createByteArray();
        this.isLocked = in.readInt();
    }

    public static final Parcelable.Creator<LockOrUnLock> CREATOR = new Parcelable.Creator<LockOrUnLock>() {
        @Override
        public LockOrUnLock createFromParcel(Parcel source) {return new LockOrUnLock(source);}

        @Override
        public LockOrUnLock[] newArray(int size) {return new LockOrUnLock[size];}
    };
}
