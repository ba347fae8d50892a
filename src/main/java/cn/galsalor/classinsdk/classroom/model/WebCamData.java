/*
 * Represents one camera window as a fixed 29-byte big-endian record: a long uid, an int z-index, a
 * one-byte on-top flag and the four int corner coordinates. decode reads the fields in the same
 * order encode writes them, so the two must change together. convertSize rescales the corners in
 * place, and width and height are derived from them.
 */
package cn.galsalor.classinsdk.classroom.model;

import java.nio.ByteBuffer;
import java.util.Objects;

public class WebCamData {
	private long uid;
	private int zIndex;
	private byte onTop;
	private int x1;
	private int y1;
	private int x2;
	private int y2;

	/**
	 * Values of 0 or less come out as 0. Positive values are scaled and truncated toward zero,
	 * e.g. scale 1.5 and value 3 give (int) 4.5 = 4.
	 */
	private int scale(float scale, int value) {
		int result = 0;
		if (value > 0) {
			result = (int) (scale * value);
		}
		return result;
	}

	public void convertSize(float scale) {
		x1 = scale(scale, x1);
		x2 = scale(scale, x2);

		y1 = scale(scale, y1);
		y2 = scale(scale, y2);
	}

	/**
	 * A null array leaves every field unchanged. An array shorter than 29 bytes makes ByteBuffer
	 * throw BufferUnderflowException partway through, leaving earlier fields already overwritten.
	 */
	public void decode(byte[] data) {
		if (data == null)
			return;
		ByteBuffer buffer = ByteBuffer.wrap(data);
		uid = buffer.getLong();
		zIndex = buffer.getInt();
		onTop = buffer.get();
		x1 = buffer.getInt();
		y1 = buffer.getInt();
		x2 = buffer.getInt();
		y2 = buffer.getInt();
	}

	public byte[] encode() {
		ByteBuffer buffer = ByteBuffer.allocate(lenght());
		buffer.putLong(uid);
		buffer.putInt(zIndex);
		buffer.put(onTop);
		buffer.putInt(x1);
		buffer.putInt(y1);
		buffer.putInt(x2);
		buffer.putInt(y2);
		return buffer.array();
	}

	@Override
	public boolean equals(Object other) {
		// super is Object, so this first test is identity. The same instance returns true at once.
		// Otherwise the exact class must match and every field is compared, with primitives boxed
		// by Objects.equals.
		if (!super.equals(other)) {
			if (other == null)
				return false;
			if (!(WebCamData.class == other.getClass()))
				return false;
			else {
				WebCamData target = (WebCamData) other;
				if (!Objects.equals(uid, target.uid))
					return false;
				if (!Objects.equals(zIndex, target.zIndex))
					return false;
				if (!Objects.equals(onTop, target.onTop))
					return false;
				if (!Objects.equals(x1, target.x1))
					return false;
				if (!Objects.equals(x2, target.x2))
					return false;
				if (!Objects.equals(y1, target.y1))
					return false;
				if (!Objects.equals(y2, target.y2))
					return false;
			}
		}
		return true;
	}

	/**
	 * Negative when y2 is below y1. getWidth behaves the same for x.
	 */
	public int getHeight() {
		return y2 - y1;
	}

	/**
	 * 29 = 8 (uid) + 4 (zIndex) + 1 (onTop) + 4 × 4 (corners).
	 */
	public int lenght() {
        return 29;
    }

	public byte getOnTop() {
		return onTop;
	}

	public long getUid() {
		return uid;
	}

	public int getWidth() {
		return x2 - x1;
	}

	public int getX1() {
		return x1;
	}

	public int getX2() {
		return x2;
	}

	public int getY1() {
		return y1;
	}

	public int getY2() {
		return y2;
	}

	public int getZIndex() {
		return zIndex;
	}

	public void setOnTop(byte onTop) {
		this.onTop = onTop;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public void setX1(int x1) {
		this.x1 = x1;
	}

	public void setX2(int x2) {
		this.x2 = x2;
	}

	public void setY1(int y1) {
		this.y1 = y1;
	}

	public void setY2(int y2) {
		this.y2 = y2;
	}

	public void setZIndex(int zIndex) {
		this.zIndex = zIndex;
	}

	@Override
	public String toString() {
		return "WebCamData : [  uid =  " + uid + ";  zIndex =  " + zIndex + ";  onTop =  " + onTop
				+ ";  x1 =  " + x1 + ";  y1 =  " + y1 + ";  x2 =  " + x2 + ";  y2 =  " + y2
				+ "; ]";
	}

}
