/*
 * Holds a theme's version, file name and background image bytes, and converts them to and from a
 * big-endian record: version byte, name length, UTF-8 name, image length, then image bytes. decode
 * checks each length against the bytes left, and encode sizes its buffer with getEncodedLength.
 */
package cn.galsalor.classinsdk.classroom.model;

import cn.galsalor.classinsdk.classroom.util.StringUtils;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class ThemeInfo {
    private byte version;
    private int fileNameSize;
    private String fileName;
    private int bgImageDataSize;
    private byte[] bgImageData;

    /**
     * 9 fixed bytes plus StringUtils.utf8Length(fileName) plus the image length. For a 5-byte name
     * and a 100-byte image that is 1+4+5+4+100 = 114. bgImageData must be non-null.
     */
    private int getEncodedLength() {
        return 1 + 4 + StringUtils.utf8Length(fileName) + 4 + bgImageData.length;
    }

    public void decode(byte[] src) {
        ByteBuffer buffer = ByteBuffer.wrap(src);

        version = buffer.get();
        fileNameSize = buffer.getInt();
        if (fileNameSize < 0 || fileNameSize > buffer.remaining()) {
            throw new BufferUnderflowException();
        }

        byte[] utf8Bytes = new byte[fileNameSize];
        buffer.get(utf8Bytes);
        this.fileName = new String(utf8Bytes, StandardCharsets.UTF_8);

        bgImageDataSize = buffer.getInt();
        if (bgImageDataSize < 0 || bgImageDataSize > buffer.remaining()) {
            throw new BufferUnderflowException();
        }
        this.bgImageData = new byte[bgImageDataSize];
        // The source offset 1 + 4 + fileNameSize + 4 equals the buffer's position at this point,
        // so this copies the same bytes a buffer.get would, without moving the buffer.
        System.arraycopy(src, 1 + 4 + fileNameSize + 4, this.bgImageData, 0, bgImageDataSize);
    }

    public byte[] encode() {
        ByteBuffer buffer = ByteBuffer.allocate(getEncodedLength());

        buffer.put(version);
        // The stored fileNameSize is written rather than a recomputed length, so it must equal the
        // UTF-8 byte count of fileName for the record to decode back.
        buffer.putInt(fileNameSize);
        buffer.put(StringUtils.toUtf8Bytes(fileName));
        buffer.putInt(bgImageData.length);
        buffer.put(bgImageData);

        return buffer.array();
    }

    public byte[] getBgImageData() {
        return bgImageData;
    }

    public int getBgImageDataSize() {
        return bgImageDataSize;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFileNameSize() {
        return fileNameSize;
    }

    public byte getVersion() {
        return version;
    }

    public void setBgImageData(byte[] bgImageData) {
        this.bgImageData = bgImageData;
    }

    public void setBgImageDataSize(int bgImageDataSize) {
        this.bgImageDataSize = bgImageDataSize;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileNameSize(int fileNameSize) {
        this.fileNameSize = fileNameSize;
    }

    public void setVersion(byte version) {
        this.version = version;
    }
}
