/*
 * Helpers for HTML font-coloured text and for UTF-8 bytes read from and written to ByteBuffers.
 */
package cn.galsalor.classinsdk.classroom.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class StringUtils {
	/**
	 * The title is always included and followed by a space. The text part is skipped when null.
	 * Values are inserted as given, with colours unquoted.
	 */
	public static String buildColoredText(String title, String text, String titleColor, String textColor) {
		String rst = "<font color="+titleColor+">" + title + "</font> ";
		if(text != null) {
			rst += ("<font color="+textColor+">" + text + "</font>");
		}

		return rst;
	}

	/**
	 * Null or empty input gives an empty array, never null.
	 */
	public static byte[] toUtf8Bytes(String s) {
		if(!TextUtils.isEmpty(s)) {
			try {
				return s.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return new byte[0];
	}

	public static boolean isBlank(String s) {
		return (s == null) || (s.trim().equals(""));
	}

	public static String buildColoredTexts(String title, String title1, String text, String titleColor, String title1Color, String textColor) {
		String rst = "<font color="+titleColor+">" + title + "</font> ";
		if(title1 != null) {
			rst += ("<font color=" + title1Color + ">" + title1 + "</font>");
		}

		if(text != null) {
			rst += ("<font color="+textColor+">" + text + "</font>");
		}

		return rst;
	}

	/**
	 * Reads UTF-8 bytes up to the first zero byte at the buffer position and consumes that
	 * terminator. For example, bytes h, i, 0 at position 0 give "hi" and leave the position at 3.
	 */
	public static String readNullTerminatedString(ByteBuffer buffer) {
		int p = buffer.position();

		int l = findNullTerminatorOffset(buffer.array(), p);

		// An immediate terminator is consumed and gives an empty string.
		if(l == 0) {
			buffer.get();
			return "";
		}

		// A negative result means no terminator: this returns "" and leaves the position
		// unchanged.
		if(l <= 0 || l >= buffer.array().length - p) {
			return "";
		}

		byte[] s = new byte[l];
		buffer.get(s);
		buffer.get();
		return new String(s, Charset.forName("UTF-8"));
	}

	/**
	 * Advances the buffer by byteLength. Zero returns early without touching the buffer.
	 */
	public static String readString(ByteBuffer buffer, int byteLength) {
		if(byteLength == 0) {
			return "";
		}

		byte[] bytes = new byte[byteLength];
		buffer.get(bytes);
		return new String(bytes, Charset.forName("UTF-8"));
	}

	/**
	 * Returns the distance from start to the first zero byte, or -start when there is none.
	 */
	public static int findNullTerminatorOffset(byte[] data, int start) {
		int i;
		for(i = start; i < data.length; i++) {
			if(data[i] == 0) {
				return i - start;
			}
		}

		// no terminator found
		return -start;
	}

	/**
	 * Byte count, not char count: "é" gives 2.
	 */
	public static int utf8Length(String text) {
		if(TextUtils.isEmpty(text)) {
			return 0;
		}

		return toUtf8Bytes(text).length;
	}
}
