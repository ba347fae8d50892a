/*
 * Holds an image placed on the blackboard: a position, X and Y scale factors, a scaled width and
 * height, and the raw image bytes. decode reads the live record, where the image bytes are
 * everything left in the buffer. decodeEdb reads a stored record whose image takes exactly
 * pixMapLen bytes, so later data in the same buffer stays readable. encode and getLength write a
 * header of six doubles and an int, followed by pixMapData, and the parcel carries all eight
 * fields.
 */
package cn.galsalor.classinsdk.classroom.model.blackboards;

import android.os.Parcel;
import android.os.Parcelable;

import cn.galsalor.classin.logger.EOLogger;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class DrawPixmap implements Parcelable {

	/**
	 * X of the placement point, paired with positionY.
	 */
	private double positionX;
	/**
	 * Y的坐标  例子（5,5）的Y值
	 */
	private double positionY;
	/**
	 * X缩放倍率
	 */
	private double xscale;
	/**
	 * Y的缩放倍率
	 */
	private double yscale;
	/**
	 * 基于宽的缩放宽度
	 */
	private double scaledWidth;
	/**
	 * 基于高的缩放高度
	 */
	private double scaledHeight;
	/**
	 * 图片长度
	 */
	private int pixMapLen;
	/**
	 * 图片数据
	 */
	private byte[] pixMapData;


	/**
	 * Reads six doubles and the int length (52 bytes), then copies every byte from the position up
	 * to the limit into pixMapData, whatever pixMapLen says. With 60 bytes remaining at the start,
	 * pixMapData gets 8 bytes and the buffer ends at its limit.
	 */
	public void decode(ByteBuffer byteBuffer) {

		positionX = byteBuffer.getDouble();
		positionY = byteBuffer.getDouble();
		xscale = byteBuffer.getDouble();
		yscale = byteBuffer.getDouble();
		scaledWidth = byteBuffer.getDouble();
		scaledHeight = byteBuffer.getDouble();
		pixMapLen = byteBuffer.getInt();
		// Limit minus position equals remaining(); an empty tail gives a zero-length array, not
		// null.
		pixMapData = new byte[byteBuffer.limit() - byteBuffer.position()];
		byteBuffer.get(pixMapData);
		EOLogger.d("===>decode"+toString());
	}


	/**
	 * Reads the same 52-byte header as decode but takes only pixMapLen image bytes, leaving the
	 * buffer just past the image so EeoEdb can read the next item header.
	 */
	public void decodeEdb(ByteBuffer byteBuffer){
		positionX = byteBuffer.getDouble();
		positionY = byteBuffer.getDouble();
		xscale = byteBuffer.getDouble();
		yscale = byteBuffer.getDouble();
		scaledWidth = byteBuffer.getDouble();
		scaledHeight = byteBuffer.getDouble();
		pixMapLen = byteBuffer.getInt();

		// When pixMapLen is zero or negative, no bytes are read and pixMapData keeps its previous
		// value, which is null on a new instance.
		if (pixMapLen>0) {
			// A length larger than the bytes left throws BufferUnderflowException before any
			// allocation.
			if (pixMapLen > byteBuffer.remaining()) {
				throw new BufferUnderflowException();
			}
			pixMapData = new byte[pixMapLen];
			byteBuffer.get(pixMapData);
		}
		EOLogger.d("===>decodeEDB"+toString());
	}


	/**
	 * pixMapData must be set before this call, since getLength reads its length. The stored
	 * pixMapLen is written as is, not taken from the array, so the two must agree for decodeEdb to
	 * read the output back.
	 */
	public byte[] encode() {
		ByteBuffer buffer = ByteBuffer.allocate(getLength());

		buffer.putDouble(positionX);
		buffer.putDouble(positionY);
		buffer.putDouble(xscale);
		buffer.putDouble(yscale);
		buffer.putDouble(scaledWidth);
		buffer.putDouble(scaledHeight);
		buffer.putInt(pixMapLen);
		buffer.put(pixMapData);

		return buffer.array();
	}

	public int  getLength(){
		// 6*8 covers the six doubles and 4 covers the length int; a 100-byte image gives 152.
		return 6*8+4+pixMapData.length;
	}
	public byte[] getPixMapData() {
		return pixMapData;
	}

	public int getPixMapLen() {
		return pixMapLen;
	}

	public double getPositionX() {
		return positionX;
	}

	public double getPositionY() {
		return positionY;
	}

	public double getScaledHeight() {
		return scaledHeight;
	}

	public double getScaledWidth() {
		return scaledWidth;
	}

	public double getXscale() {
		return xscale;
	}

	public double getYscale() {
		return yscale;
	}

	public void setPixMapData(byte[] pixMapData) {
		this.pixMapData = pixMapData;
	}

	public void setPixMapLen(int pixMapLen) {
		this.pixMapLen = pixMapLen;
	}

	public void setPositionX(double positionX) {
		this.positionX = positionX;
	}

	public void setPositionY(double positionY) {
		this.positionY = positionY;
	}

	public void setScaledHeight(double scaledHeight) {
		this.scaledHeight = scaledHeight;
	}

	public void setScaledWidth(double scaledWidth) {
		this.scaledWidth = scaledWidth;
	}

	public void setXscale(double xscale) {
		this.xscale = xscale;
	}

	public void setYscale(double yscale) {
		this.yscale = yscale;
	}

	public DrawPixmap() {
	}

	@Override
	public String toString() {
		// pixMapData is printed in Java's default array form, not as its contents.
		return "DrawPixmap : [  positionX =  " + positionX+ ";  positionY =  " + positionY+ ";  xscale =  " + xscale+ ";  yscale =  " + yscale+ ";  scaledWidth =  " + scaledWidth+ ";  scaledHeight =  " + scaledHeight+ ";  pixMapLen =  " + pixMapLen+ ";  pixMapData =  " + pixMapData+ "; ]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(this.positionX);
		dest.writeDouble(this.positionY);
		dest.writeDouble(this.xscale);
		dest.writeDouble(this.yscale);
		dest.writeDouble(this.scaledWidth);
		dest.writeDouble(this.scaledHeight);
		dest.writeInt(this.pixMapLen);
		// Parcel.writeByteArray and createByteArray in the constructor below both handle a null
		// array, so a pixmap without image bytes survives the round trip.
		dest.writeByteArray(this.pixMapData);
	}


	private DrawPixmap(Builder builder) {
		setPositionX(builder.positionX);
		setPositionY(builder.positionY);
		setXscale(builder.xscale);
		setYscale(builder.yscale);
		setScaledWidth(builder.scaledWidth);
		setScaledHeight(builder.scaledHeight);
		setPixMapLen(builder.pixMapLen);
		setPixMapData(builder.pixMapData);
	}

	/**
	 * Reads in exactly the order writeToParcel writes.
	 */
	protected DrawPixmap(Parcel in) {
		this.positionX = in.readDouble();
		this.positionY = in.readDouble();
		this.xscale = in.readDouble();
		this.yscale = in.readDouble();
		this.scaledWidth = in.readDouble();
		this.scaledHeight = in.readDouble();
		this.pixMapLen = in.readInt();
		this.pixMapData = in.createByteArray();
	}

	public static final Creator<DrawPixmap> CREATOR = new Creator<DrawPixmap>() {
		@Override
		public DrawPixmap createFromParcel(Parcel source) {
			return new DrawPixmap(source);
		}

		@Override
		public DrawPixmap[] newArray(int size) {
			return new DrawPixmap[size];
		}
	};

	/**
	 * Fields left unset stay 0 or null; a null pixMapData makes encode and getLength fail.
	 */
	public static final class Builder {
		private double positionX;
		private double positionY;
		private double xscale;
		private double yscale;
		private double scaledWidth;
		private double scaledHeight;
		private int pixMapLen;
		private byte[] pixMapData;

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

		public Builder xscale(double val) {
			xscale = val;
			return this;
		}

		public Builder yscale(double val) {
			yscale = val;
			return this;
		}

		public Builder scaledWidth(double val) {
			scaledWidth = val;
			return this;
		}

		public Builder scaledHeight(double val) {
			scaledHeight = val;
			return this;
		}

		public Builder pixMapLen(int val) {
			pixMapLen = val;
			return this;
		}

		public Builder pixMapData(byte[] val) {
			pixMapData = val;
			return this;
		}

		public DrawPixmap build() {
			return new DrawPixmap(this);
		}
	}
}
