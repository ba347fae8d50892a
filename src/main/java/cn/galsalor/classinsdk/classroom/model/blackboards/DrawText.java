/*
 * Holds a text item on the blackboard: a position, an ARGB color, a font size and the text itself.
 * decode reads the 24-byte live record, which has no text, and encode writes the same 24 bytes
 * back. decodeEdb reads the stored form, where the font size comes before the color and a
 * length-prefixed string follows. The parcel carries position, color and size but not textData.
 */
package cn.galsalor.classinsdk.classroom.model.blackboards;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import cn.galsalor.classin.logger.EOLogger;
import cn.galsalor.classinsdk.classroom.util.StringUtils;

import java.nio.ByteBuffer;

public class DrawText implements Parcelable {
	/**
	 * 文本在白板格式
	 * X坐标
	 */
	private double positionX;
	/**
	 * 文本在白板格式
	 * Y坐标
	 */
	private double positionY;

	/**
	 * 文本的颜色
	 */
	private int textColor;

	/**
	 * 文本的字体大小
	 */
	private int fontSize;

	/**
	 * 输入的文本
	 */
	private String textData;

	/**
	 * Layout: X and Y doubles, four color bytes in A, B, G, R order, then the int font size, 24
	 * bytes in all.
	 */
	public void decode(ByteBuffer byteBuffer){
		positionX = byteBuffer.getDouble();
		positionY = byteBuffer.getDouble();
		int argb = byteBuffer.get() & 0xFF;
		int argb2 = byteBuffer.get() & 0xFF;
		int argb3 = byteBuffer.get() & 0xFF;
		int argb4 = byteBuffer.get() & 0xFF;
		textColor = Color.argb(argb,argb4,argb3,argb2);
		fontSize=byteBuffer.getInt();
		getTextColor();
		EOLogger.d("===>decode"+toString());
	}

	/**
	 * The stored form puts the size before the color, the reverse of decode, so the two methods
	 * cannot read each other's bytes.
	 */
	public void decodeEdb(ByteBuffer byteBuffer){
		positionX = byteBuffer.getDouble();
		positionY = byteBuffer.getDouble();
		fontSize=byteBuffer.getInt();
		int argb = byteBuffer.get() & 0xFF;
		int argb2 = byteBuffer.get() & 0xFF;
		int argb3 = byteBuffer.get() & 0xFF;
		int argb4 = byteBuffer.get() & 0xFF;
		textColor = Color.argb(argb,argb4,argb3,argb2);

		// Byte count handed to StringUtils.readString; EeoEdb reads the next item header from
		// wherever this call leaves the buffer.
		int textlength=byteBuffer.getInt();
		textData = StringUtils.readString(byteBuffer,textlength);
		EOLogger.d("===>decodeEDB"+toString());
	}

	/**
	 * Writes the layout decode reads, color bytes as A, B, G, R; textData is not written.
	 */
	public byte[] encode() {
		ByteBuffer buffer = ByteBuffer.allocate(getLength());
		buffer.putDouble(positionX);
		buffer.putDouble(positionY);

		int a = Color.alpha(textColor);
		int r = Color.red(textColor);
		int g = Color.green(textColor);
		int b = Color.blue(textColor);

		buffer.put((byte)a);
		buffer.put((byte)b);
		buffer.put((byte)g);
		buffer.put((byte)r);
		buffer.putInt(fontSize);

		return buffer.array();
	}


	public int getFontSize() {
		return fontSize;
	}

	public double getPositionX() {
		return positionX;
	}

	public double getPositionY() {
		return positionY;
	}

	public int getTextColor() {
		return textColor;
	}

	public String getTextData() {
		return textData;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public void setPositionX(double positionX) {
		this.positionX = positionX;
	}

	public void setPositionY(double positionY) {
		this.positionY = positionY;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setTextData(String textData) {
		this.textData = textData;
	}

	/**
	 * Two 8-byte doubles plus two 4-byte ints, 24 bytes.
	 */
	public int  getLength(){
		return 4*6;
	}

	@Override
	public String toString() {
		return "DrawText{" +
				"positionX=" + positionX +
				", positionY=" + positionY +
				", textColor=" + textColor +
				", fontSize=" + fontSize +
				", textData='" + textData + '\'' +
				'}';
	}

	public DrawText() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Order must match the Parcel constructor; textData is left out, so a copy made through
	 * CREATOR has it null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(this.positionX);
		dest.writeDouble(this.positionY);
		dest.writeInt(this.textColor);
		dest.writeInt(this.fontSize);
	}

	private DrawText(Builder builder) {
		setPositionX(builder.positionX);
		setPositionY(builder.positionY);
		setTextColor(builder.textColor);
		setFontSize(builder.fontSize);
	}

	protected DrawText(Parcel in) {
		this.positionX = in.readDouble();
		this.positionY = in.readDouble();
		this.textColor = in.readInt();
		this.fontSize = in.readInt();
	}

	public static final Creator<DrawText> CREATOR = new Creator<DrawText>() {
		@Override
		public DrawText createFromParcel(Parcel source) {
			return new DrawText(source);
		}

		@Override
		public DrawText[] newArray(int size) {
			return new DrawText[size];
		}
	};

	/**
	 * Has no text setter, so built instances start with textData null.
	 */
	public static final class Builder {
		private double positionX;
		private double positionY;
		private int textColor;
		private int fontSize;

		public Builder() {
		}


		public Builder positionX(double val) {
			positionX = val;
			return this;
		}

		public Builder positionY(double val) {
			positionY = val;
			return this;
		}

		public Builder textColor(int val) {
			textColor = val;
			return this;
		}

		public Builder fontSize(int val) {
			fontSize = val;
			return this;
		}

		public DrawText build() {
			return new DrawText(this);
		}
	}
}
