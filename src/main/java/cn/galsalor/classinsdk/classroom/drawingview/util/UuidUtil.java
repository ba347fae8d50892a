package cn.galsalor.classinsdk.classroom.drawingview.util;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * Converts layer ids between UUID and the 16-byte form the board commands carry.
 */
public class UuidUtil {

    public static UUID toUuid(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        return new UUID(buffer.getLong(), buffer.getLong());
    }

    public static byte[] toBytes(UUID uuid) {
        ByteBuffer buffer = ByteBuffer.allocate(16);
        buffer.putLong(uuid.getMostSignificantBits());
        buffer.putLong(uuid.getLeastSignificantBits());
        return buffer.array();
    }
}
