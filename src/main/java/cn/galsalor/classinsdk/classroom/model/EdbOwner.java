/*
 * Holds a version, a mode and a user id and converts them to and from a fixed 16-byte record in
 * ByteBuffer's default big-endian order. Objects come either from the public constructor plus
 * setters or from the Builder. encode sizes its buffer with getLength, so the layouts in decode,
 * encode and getLength must change together.
 */
package cn.galsalor.classinsdk.classroom.model;

import java.nio.ByteBuffer;

public class EdbOwner {
    private int version;
    private int mode;

    private  long uid;
    public EdbOwner() {
    }

    public void decode(byte[] ary) {
        // A null or empty array leaves the current fields untouched. An array shorter than 16
        // bytes makes the reads throw BufferUnderflowException, and any fields read before that
        // point are already overwritten; for example, 8 bytes set version and mode and then fail
        // on uid.
        if (ary == null || ary.length == 0) return;
        ByteBuffer buff = ByteBuffer.wrap(ary);
        version = buff.getInt();
        mode = buff.getInt();
        uid = buff.getLong();
    }

    public byte[] encode() {
        ByteBuffer buffer = ByteBuffer.allocate(this.getLength());

        buffer.putInt(this.version);
        buffer.putInt(this.mode);
        buffer.putLong(this.uid);
        return buffer.array();
    }

    public int getMode() {
        return mode;
    }

    public long getUid() {
        return uid;
    }

    public int getVersion() {
        return version;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "EdbOwner{" +
                "version=" + version +
                ", mode=" + mode +
                ", Uid=" + uid +
                '}';
    }

    private EdbOwner(Builder builder) {
        setVersion(builder.version);
        setMode(builder.mode);
        setUid(builder.uid);
    }
    /**
     * 4 bytes for version, 4 for mode and 8 for uid, the same order encode writes them and decode
     * reads them.
     */
    public int getLength() {
        return 4 + 4 + 8;
    }


    public static final class Builder {
        private int version;
        private int mode;
        private long uid;

        public Builder() {
        }

        public Builder Uid(long val) {
            uid = val;
            return this;
        }

        public EdbOwner build() {
            return new EdbOwner(this);
        }

        public Builder mode(int val) {
            mode = val;
            return this;
        }

        public Builder version(int val) {
            version = val;
            return this;
        }
    }
}
