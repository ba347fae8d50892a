/*
 * Holds a fixed-size blackboard message and converts it to and from a big-endian byte array and an
 * Android Parcel. The message is a command id, a version, a shape type and a 16-byte identifier.
 * Instances come from the Builder, from the no-arg constructor followed by decode, or from
 * CREATOR. encode sizes its buffer with getLength, so the identifier must be set before encoding.
 */
package cn.galsalor.classinsdk.classroom.model.blackboards;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

public class FinishDraw implements Parcelable {
    private byte commandId;
    private byte version;
    private byte shapeType;
    private byte[] uuid;

    /**
     * Reads the three header bytes and then exactly 16 identifier bytes from the start of the
     * array. A shorter array makes ByteBuffer throw BufferUnderflowException, and any bytes after
     * the first 19 are ignored.
     */
    public void decode(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        commandId = buffer.get();
        version = buffer.get();
        shapeType = buffer.get();
        uuid = new byte[16];
        buffer.get(uuid);
    }

    /**
     * Allocates exactly getLength bytes and writes the fields in the order decode reads them. A
     * 16-byte identifier gives a 19-byte array that decode reads back field for field; an
     * identifier of another length changes the array size.
     */
    public byte[] encode() {
        ByteBuffer buffer = ByteBuffer.allocate(getLength());
        buffer.put(commandId);
        buffer.put(version);
        buffer.put(shapeType);
        buffer.put(uuid);
        return buffer.array();
    }

    public static final class Builder {
        private byte commandId;
        private byte version;
        private byte shapeType;
        private byte[] uuid;

        public Builder() {
        }

        public Builder commandId(byte val) {
            commandId = val;
            return this;
        }
        public Builder shapeType(byte val) {
            shapeType = val;
            return this;
        }
        public Builder version(byte val) {
            version = val;
            return this;
        }
        /**
         * This overload takes a byte array and stores it as the identifier, not as the shape type.
         */
        public Builder shapeType(byte[] val) {
            uuid = val;
            return this;
        }

        public FinishDraw build() {
            return new FinishDraw(this);
        }
    }

    public byte getCommandId() {
        return commandId;
    }

    /**
     * Counts three one-byte fields plus the identifier length, for example 3 + 16 = 19. It throws
     * NullPointerException if no identifier was set.
     */
    public int getLength() {
        return 1 + 1 + 1 + uuid.length;
    }

    public byte getShapeType() {
        return shapeType;
    }

    public byte[] getUUID() {
        return uuid;
    }

    public byte getVersion() {
        return version;
    }

    public void setCommandId(byte commandId) {
        this.commandId = commandId;
    }

    public void setShapeType(byte shapeType) {
        this.shapeType = shapeType;
    }

    public void setUUID(byte[] UUID) {
        this.uuid = UUID;
    }

    public void setVersion(byte version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return new StringBuilder("FinishDraw : [  commandId =  ").append(commandId)
                .append(";  version =  ").append(version)
                .append(";  shapeType =  ").append(shapeType)
                .append("; ]").toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor's read order field by field;
     * createByteArray there pairs with writeByteArray here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(commandId);
        dest.writeByte(version);
        dest.writeByte(shapeType);
        dest.writeByteArray(uuid);
    }

    private FinishDraw(Builder builder) {
        setCommandId(builder.commandId);
        setVersion(builder.version);
        setShapeType(builder.shapeType);
        setUUID(builder.uuid);
    }

    public FinishDraw() {
    }

    protected FinishDraw(Parcel in) {
        this.commandId = in.readByte();
        this.version = in.readByte();
        this.shapeType = in.readByte();
        this.uuid = in.createByteArray();
    }

    public static final Parcelable.Creator<FinishDraw> CREATOR = new Parcelable.Creator<FinishDraw>() {
        @Override
        public FinishDraw createFromParcel(Parcel source) {return new FinishDraw(source);}

        @Override
        public FinishDraw[] newArray(int size) {return new FinishDraw[size];}
    };
}
