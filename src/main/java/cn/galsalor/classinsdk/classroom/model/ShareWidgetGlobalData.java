/*
 * Carries two single-byte flags, full screen and minimized, and converts them to and from a 2-byte
 * record. Both flags default to 0.
 */
package cn.galsalor.classinsdk.classroom.model;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ShareWidgetGlobalData {
    private byte fullScreen = 0;
    private byte isMinimize = 0;

    /**
     * Byte order has no effect on single-byte reads. A null or empty body keeps the current
     * values. A 1-byte body sets fullScreen and then throws BufferUnderflowException.
     */
    public void decode(byte[] body) {
        if (body != null && body.length > 0) {
            ByteBuffer buffer = ByteBuffer.wrap(body);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            fullScreen = buffer.get();
            isMinimize = buffer.get();
        }
    }

    public byte[] encode() {
        ByteBuffer buffer = ByteBuffer.allocate(getLength());
        buffer.put(fullScreen);
        buffer.put(isMinimize);
        return buffer.array();
    }


    public byte getFullScreen() {
        return fullScreen;
    }

    public byte getIsMinimize() {
        return isMinimize;
    }

    public void setFullScreen(byte fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setIsMinimize(byte isMinimize) {
        this.isMinimize = isMinimize;
    }

    @Override
    public String toString() {
        return "ShareWidgetGlobalData{" +
                "fullScreen=" + fullScreen +
                ", isMinimize=" + isMinimize +
                '}';
    }

    /**
     * Fixed size of one byte per flag.
     */
    public int getLength() {
        return 1 + 1;
    }
}
