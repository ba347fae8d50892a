/*
 * Represents a blackboard remove message: a command id, a version and a counted list of 16-byte
 * shape identifiers, converted to and from a big-endian byte array. decode takes the count from
 * the data and builds a new list. encode allocates exactly getLength bytes and writes them in
 * decode's order. shapeCount and the list are set independently, so callers must keep the count no
 * larger than the list size.
 */
package cn.galsalor.classinsdk.classroom.model.blackboards;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class Remove {
    private byte commandId;
    private byte version;
    private int shapeCount;
    private List<byte[]> shapeIdList;

    /**
     * The layout is a command byte, a version byte, a 4-byte count, then count 16-byte ids; three
     * ids need 1 + 1 + 4 + 48 = 54 bytes. Too few bytes throws BufferUnderflowException.
     */
    public void decode(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        commandId = buffer.get();
        version = buffer.get();
        shapeCount = buffer.getInt();
        shapeIdList = new ArrayList<>();
        for (int i = 0; i < shapeCount; i++) {
            byte[] shapeId = new byte[16];
            buffer.get(shapeId);
            shapeIdList.add(shapeId);
        }
    }

    public byte[] encode() {
        ByteBuffer buffer = ByteBuffer.allocate(getLength());
        buffer.put(commandId);
        buffer.put(version);
        buffer.putInt(shapeCount);
        for (int i = 0; i < shapeCount; i++) {
            buffer.put(shapeIdList.get(i));
        }
        return buffer.array();
    }


    public static final class Builder {
        private byte commandId;
        private byte version;
        private int shapeCount;
        private List<byte[]> shapeIdList;

        public Builder() {
        }

        public Builder commandId(byte val) {
            commandId = val;
            return this;
        }

        /**
         * Sets the count that encode writes and loops over; it is not derived from the list passed
         * to shapeIdList.
         */
        public Builder ShapeCount(int val) {
            shapeCount = val;
            return this;
        }

        public Builder shapeIdList(List<byte[]> val) {
            shapeIdList = val;
            return this;
        }

        public Builder version(byte val) {
            version = val;
            return this;
        }

        public Remove build() {
            return new Remove(this);
        }
    }

    public byte getCommandId() {
        return commandId;
    }

    /**
     * Adds the lengths of the first shapeCount entries to the 6 fixed bytes. With a count of 0 the
     * list is never read, so even a null list encodes to just the 6-byte header.
     */
    public int getLength() {
        int length = 0;
        for (int i = 0; i < shapeCount; i++) {
            length = length + shapeIdList.get(i).length;
        }
        return length + 1 + 1 + 4;
    }

    public int getShapeCount() {
        return shapeCount;
    }

    public List<byte[]> getShapeIdList() {
        return shapeIdList;
    }

    public byte getVersion() {
        return version;
    }

    public void setCommandId(byte commandId) {
        this.commandId = commandId;
    }

    public void setShapeCount(int shapeCount) {
        this.shapeCount = shapeCount;
    }

    public void setShapeIdList(List<byte[]> shapeIdList) {
        this.shapeIdList = shapeIdList;
    }

    public void setVersion(byte version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return new StringBuilder("Remove : [  commandId =  ").append(commandId)
                .append(";  version =  ").append(version)
                .append(";  ShapeCount =  ").append(shapeCount)
                .append(";  shapeIdList =  ").append(shapeIdList)
                .append("; ]").toString();
    }

    private Remove(Builder builder) {
        setCommandId(builder.commandId);
        setVersion(builder.version);
        setShapeCount(builder.shapeCount);
        setShapeIdList(builder.shapeIdList);
    }

    public Remove() {
    }
}
