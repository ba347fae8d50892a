/*
 * Represents the message that starts drawing a shape on the blackboard. A fixed header (command
 * id, version, shape type, 16-byte shape id, user id, z value, lock byte and tip-visible byte) is
 * followed by a body whose form depends on the shape type. decode reads the header and hands the
 * same ByteBuffer to a DrawLine, DrawRect, DrawText or DrawPixmap, so the body is read from where
 * the header ends. encode allocates exactly getLength bytes, so the two must agree on which body
 * is counted. Objects come from the Builder or from decode on a no-arg instance.
 */
package cn.galsalor.classinsdk.classroom.model.blackboards;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class StartDraw {
    private byte commandId;
    private byte version;
    private byte shapeType;
    private byte[] shapeId;
    private long userId;
    private int zValue;
    private byte isLocked;
    private byte tipVisible;
    /**
     * These hold the body; one decode call sets at most one of them, chosen by shapeType.
     */
    private DrawLine drawLine;
    private DrawRect drawRect;
    private DrawText drawText;
    private DrawPixmap drawPixmap;

    /**
     * The header is 1 + 1 + 1 + 16 + 8 + 4 + 1 + 1 = 33 bytes, and a shorter array throws
     * BufferUnderflowException. Then type 0 reads a line, 3 a text, 4 a pixmap, and 1, 2, 6 and 7
     * all read a DrawRect. Any other type leaves the remaining bytes unread. Bodies set by an
     * earlier decode on the same object are not cleared.
     */
    public void decode(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        commandId = buffer.get();
        version = buffer.get();
        shapeType = buffer.get();
        shapeId = new byte[16];
        buffer.get(shapeId);
        userId = buffer.getLong();
        zValue = buffer.getInt();
        isLocked = buffer.get();
        tipVisible =buffer.get();
        // the shape body that follows the header depends on the shape type
        if (shapeType == 0) {
            drawLine = new DrawLine();
            drawLine.decode(buffer);
        }
        else if (shapeType == 2) {

            drawRect = new DrawRect();
            drawRect.decode(buffer);
        }
        else if (shapeType == 3) {
            drawText = new DrawText();
            drawText.decode(buffer);
        }
        else if (shapeType ==4) {
            drawPixmap = new DrawPixmap();
            drawPixmap.decode(buffer);
        }
        else if (shapeType == 6) {
            drawRect = new DrawRect();
            drawRect.decode(buffer);
        }
        else if (shapeType == 1) {
            drawRect = new DrawRect();
            drawRect.decode(buffer);
        }
        else if (shapeType == 7) {
            drawRect = new DrawRect();
            drawRect.decode(buffer);
        }

    }


    /**
     * Writes the header in decode's order, then appends a line, text or pixmap body only when
     * shapeType matches and that object is set. Otherwise the array holds just the 33-byte header.
     */
    public byte[] encode() {
        ByteBuffer buffer = ByteBuffer.allocate(getLength());
        buffer.put(commandId);
        buffer.put(version);
        buffer.put(shapeType);
        buffer.put(shapeId);
        buffer.putLong(userId);
        buffer.putInt(zValue);
        buffer.put(isLocked);
        buffer.put(tipVisible);
        if (shapeType == 0 && drawLine != null) {
            buffer.put(drawLine.encode());
        }

        if (shapeType == 3 && drawText != null) {
            buffer.put(drawText.encode());
        }

        if (shapeType ==4 && drawPixmap != null) {
            buffer.put(drawPixmap.encode());
        }

        return buffer.array();
    }


    /**
     * Builder for outgoing shapes. It has no DrawRect setter, so a built object carries a rect
     * only if setDrawRect is called afterwards.
     */
    public static final class Builder {
        private byte commandId;
        private byte version;
        private byte shapeType;
        private byte[] shapeId;
        private long userId;
        private int zValue;
        private byte isLocked;
        private byte tipVisible;
        private DrawLine drawLine;
        private DrawText drawText;
        private DrawPixmap drawPixmap;

        public Builder() {
        }

        public Builder commandId(byte val) {
            commandId = val;
            return this;
        }

        public Builder drawLine(DrawLine val) {
            drawLine = val;
            return this;
        }

        public Builder drawPixmap(DrawPixmap val) {
            drawPixmap = val;
            return this;
        }

        public Builder drawText(DrawText val) {
            drawText = val;
            return this;
        }

        public Builder isLocked(byte val) {
            isLocked = val;
            return this;
        }

        public Builder shapeId(byte[] val) {
            shapeId = val;
            return this;
        }

        public Builder shapeType(byte val) {
            shapeType = val;
            return this;
        }

        public Builder tipVisible(byte val) {
            tipVisible = val;
            return this;
        }

        public Builder userId(long val) {
            userId = val;
            return this;
        }

        public Builder version(byte val) {
            version = val;
            return this;
        }

        public Builder zValue(int val) {
            zValue = val;
            return this;
        }

        public StartDraw build() {
            return new StartDraw(this);
        }
    }

    public byte getCommandId() {
        return commandId;
    }

    public DrawLine getDrawLine() {
        return drawLine;
    }

    public DrawPixmap getDrawPixmap() {
        return drawPixmap;
    }

    public DrawRect getDrawRect() {
        return drawRect;
    }

    public DrawText getDrawText() {
        return drawText;
    }

    public byte getIsLocked() {
        return isLocked;
    }

    /**
     * Mirrors encode's choice of body so that the allocated buffer is filled exactly. For example,
     * with a 16-byte id, a type-0 shape whose line has length L gives 33 + L bytes. A null shape
     * id throws NullPointerException here.
     */
    public int getLength() {
        int length = 0;
        if (shapeType == 0 && drawLine != null) {
            length = drawLine.getLength();
        }

        if (shapeType == 3 && drawText != null) {
            length = drawText.getLength();
        }

        if (shapeType ==4 && drawPixmap != null) {
            length = drawPixmap.getLength();
        }

        return 1 + 1 + 1 + shapeId.length + 8 + 4 + 1 + 1 + length;
    }

    public byte[] getShapeId() {
        return shapeId;
    }

    public byte getShapeType() {
        return shapeType;
    }

    public byte getTipVisible() {
        return tipVisible;
    }

    public long getUserId() {
        return userId;
    }

    public byte getVersion() {
        return version;
    }

    public int getZValue() {
        return zValue;
    }

    public void setCommandId(byte commandId) {
        this.commandId = commandId;
    }

    public void setDrawLine(DrawLine drawLine) {
        this.drawLine = drawLine;
    }

    public void setDrawPixmap(DrawPixmap drawPixmap) {
        this.drawPixmap = drawPixmap;
    }

    public void setDrawRect(DrawRect drawRect) {
        this.drawRect = drawRect;
    }

    public void setDrawText(DrawText drawText) {
        this.drawText = drawText;
    }

    public void setIsLocked(byte isLocked) {
        this.isLocked = isLocked;
    }

    public void setShapeId(byte[] shapeId) {
        this.shapeId = shapeId;
    }

    public void setShapeType(byte shapeType) {
        this.shapeType = shapeType;
    }

    public void setTipVisible(byte tipVisible) {
        this.tipVisible = tipVisible;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setVersion(byte version) {
        this.version = version;
    }

    public void setZValue(int zValue) {
        this.zValue = zValue;
    }

    @Override
    public String toString() {
        return "StartDraw{" +
                "commandId=" + commandId +
                ", version=" + version +
                ", shapeType=" + shapeType +
                ", shapeId=" + Arrays.toString(shapeId) +
                ", userId=" + userId +
                ", zValue=" + zValue +
                ", isLocked=" + isLocked +
                ", tipVisible=" + tipVisible +
                ", drawLine=" + drawLine +
                ", drawCircle=" + drawRect +
                ", drawText=" + drawText +
                ", drawPixmap=" + drawPixmap +
                '}';
    }


    public StartDraw() {
    }

    /**
     * Copies every Builder field into the new object. The id array and the body objects are shared
     * with the Builder, not copied.
     */
    private StartDraw(Builder builder) {
        setCommandId(builder.commandId);
        setVersion(builder.version);
        setShapeType(builder.shapeType);
        setShapeId(builder.shapeId);
        setUserId(builder.userId);
        // Assigns the field directly, which has the same effect as setZValue.
        zValue = builder.zValue;
        setIsLocked(builder.isLocked);
        setTipVisible(builder.tipVisible);
        setDrawLine(builder.drawLine);
        setDrawText(builder.drawText);
        setDrawPixmap(builder.drawPixmap);
    }
}
