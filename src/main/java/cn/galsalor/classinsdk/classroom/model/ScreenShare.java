/*
 * Decodes a fixed 24-byte little-endian screen-share record into fields that the getters read
 * back: a 4-byte action, a 4-byte dummy, an 8-byte uid, a 4-byte width and a 4-byte height. There
 * is no encoder.
 */
package cn.galsalor.classinsdk.classroom.model;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ScreenShare {
    private int screenAction;
    private int dummy;
    private long uid;
    private int width;
    private int height;

    public int getDummy() {
        return dummy;
    }

    public int getHeight() {
        return height;
    }

    public int getScreenAction() {
        return screenAction;
    }

    public long getUid() {
        return uid;
    }

    public int getWidth() {
        return width;
    }

    /**
     * A null or empty body leaves every field unchanged. A body shorter than 24 bytes throws
     * BufferUnderflowException partway through, so the fields read before that point keep their
     * new values.
     */
    public void decode(byte[] body) {
        if (body != null && body.length > 0) {
            ByteBuffer buffer = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
            screenAction = buffer.getInt();
            dummy = buffer.getInt();
            uid = buffer.getLong();
            width = buffer.getInt();
            height = buffer.getInt();
        }
    }

    @Override
    public String toString() {
        return "ScreenShare{" +
                "screenAction=" + screenAction +
                ", dummy=" + dummy +
                ", uid=" + uid +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
