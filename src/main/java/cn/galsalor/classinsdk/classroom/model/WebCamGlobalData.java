/*
 * Wraps a single int mode sent as 4 big-endian bytes. decode ignores null or empty input, keeping
 * the current mode, which starts at 0.
 */
package cn.galsalor.classinsdk.classroom.model;

import java.nio.ByteBuffer;

public class WebCamGlobalData {
	private int mode = 0;

	public void decode(byte[] data) {
		// One to three bytes pass this check, but getInt then throws BufferUnderflowException.
		if (data != null && data.length > 0) {
			ByteBuffer buffer = ByteBuffer.wrap(data);
			mode = buffer.getInt();
		}
	}

	public byte[] encode() {
		ByteBuffer buffer = ByteBuffer.allocate(4);
		buffer.putInt(mode);
		return buffer.array();
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public String toString() {
		return "WebCamGlobalData : [  mode =  " + mode + "; ]";
	}
}
