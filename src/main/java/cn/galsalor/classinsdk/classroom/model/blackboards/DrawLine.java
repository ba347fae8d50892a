/*
 * Holds one stroke of a blackboard drawing and moves it between three forms: a 24-byte live record
 * read by decode and written by encode, a longer stored record read by decodeEdb that also carries
 * a point list, and an Android Parcel. The live record and the parcel carry only the color, the
 * width and a single point. pointNum and pointEdbs are filled only by decodeEdb. Colors travel as
 * alpha, blue, green, red bytes and become an Android ARGB int, and encode writes them back in
 * that same order.
 */
package cn.galsalor.classinsdk.classroom.model.blackboards;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import cn.galsalor.classin.logger.EOLogger;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class DrawLine implements Parcelable {


	/**
	 *  线的颜色
	 */
	private int color;
	/**
	 *  线的宽度
	 */
	private int lineWidth;
	/**
	 * 点的坐标  例子（942,89）的X值
	 */
	private double pointX;
	/**
	 * 点的坐标  例子（942,89）的Y值
	 */
	private double pointY;

	/**
	 * Count of points announced by the stored record; decodeEdb reads exactly this many points,
	 * and neither encode nor the parcel writes it.
	 */
	private int pointNum;
	/**
	 * Null until decodeEdb runs; the Builder, the parcel constructor and the no-argument
	 * constructor all leave it null.
	 */
	private List<PointEdb> pointEdbs;


	private DrawLine(Builder builder) {
		setColor(builder.color);
		setLineWidth(builder.lineWidth);
		setPointX(builder.pointX);
		setPointY(builder.pointY);
	}


	/**
	 * Reads the 24 bytes encode writes, in the buffer's own byte order: four color bytes, an int
	 * width, then the X and Y doubles. The bytes come as A, B, G, R, so bytes FF 00 80 10 give
	 * Color.argb(255, 0x10, 0x80, 0x00), that is 0xFF108000. Fewer than 24 remaining bytes cause a
	 * BufferUnderflowException.
	 */
	public void decode(ByteBuffer buffer){
		int argb = buffer.get() & 0xFF;
		int argb2= buffer.get() & 0xFF;
		int argb3= buffer.get() & 0xFF;
		int argb4= buffer.get() & 0xFF;
		color = Color.argb(argb,argb4,argb3,argb2);
		lineWidth=buffer.getInt();
		pointX=buffer.getDouble();
		pointY=buffer.getDouble();
		EOLogger.d("===>decode"+toString());
	}


	/**
	 * Reads a stored stroke: an int width first (the reverse of decode), four color bytes in A, B,
	 * G, R order, an int point count, then an int byte length and that many bytes holding the
	 * points.
	 */
	public void decodeEdb(ByteBuffer buffer){
		lineWidth=buffer.getInt();

		int argb = buffer.get() & 0xFF;
		int argb2= buffer.get() & 0xFF;
		int argb3= buffer.get() & 0xFF;
		int argb4= buffer.get() & 0xFF;
		color = Color.argb(argb,argb4,argb3,argb2);
		pointNum = buffer.getInt();

		int length = buffer.getInt();
		// A length larger than what is left fails here, before an array that size is allocated; a
		// negative length passes this check and then fails at the array allocation.
		if (length > buffer.remaining()) {
			throw new BufferUnderflowException();
		}
		byte[] byteslin = new byte[length];
		buffer.get(byteslin);

		// The point block is read little-endian whatever the outer buffer's order is, as X and Y
		// doubles, 16 bytes per point.
		ByteBuffer bb = ByteBuffer.wrap(byteslin).order(ByteOrder.LITTLE_ENDIAN);

		// Capacity is capped by how many 16-byte points the block can hold, so pointNum 1000 with
		// a 32-byte block reserves room for 2; the loop then throws BufferUnderflowException on
		// the third point instead of reading past the block.
		pointEdbs = new ArrayList<>(Math.min(pointNum, bb.remaining() / 16));

		for (int i = 0; i < pointNum; i++) {
			PointEdb pointEdb = new PointEdb();
			pointEdb.setPointX(bb.getDouble());
			pointEdb.setPointY(bb.getDouble());
			pointEdbs.add(pointEdb);
		}
		EOLogger.d("===>decodeEDB=="+toString());
		for (int i = 0; i < pointEdbs.size(); i++) {
			EOLogger.d("===>decodeEDB=="+pointEdbs.get(i).getPointX()+"===="+"pointY:"+pointEdbs.get(i).getPointY());
		}
	}


	/**
	 * Output matches decode: 24 bytes from getLength, big-endian because ByteBuffer.allocate
	 * defaults to that order, with color written as A, B, G, R.
	 */
	public byte[] encode() {

		ByteBuffer buffer = ByteBuffer.allocate(getLength());

		int a = Color.alpha(color);
		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);

		buffer.put((byte)a);
		buffer.put((byte)b);
		buffer.put((byte)g);
		buffer.put((byte)r);
		buffer.putInt(lineWidth);
		buffer.putDouble(pointX);
		buffer.putDouble(pointY);

		return buffer.array();
	}

	public int  getLength(){

		return 4+4+8+8;
	}
	public int getColor() {
		return color;
	}

	public int getLineWidth() {
		return lineWidth;
	}

	public List<PointEdb> getPointEdbs() {
		return pointEdbs;
	}

	public double getPointX() {
		return pointX;
	}

	public double getPointY() {
		return pointY;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setLineWidth(int lineWidth) {
		this.lineWidth = lineWidth;
	}



	public void setPointX(double pointX) {
		this.pointX = pointX;
	}

	public void setPointY(double pointY) {
		this.pointY = pointY;
	}

	public DrawLine() {
	}

	@Override
	public String toString() {
		return "DrawLine{" +
				"color=" + color +
				", lineWidth=" + lineWidth +
				", pointX=" + pointX +
				", pointY=" + pointY +
				", pointNum=" + pointNum +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order must match the Parcel constructor below; pointNum and pointEdbs are not
		// written, so a copy made through CREATOR has them at 0 and null.
		dest.writeInt(this.color);
		dest.writeInt(this.lineWidth);
		dest.writeDouble(this.pointX);
		dest.writeDouble(this.pointY);
	}

	protected DrawLine(Parcel in) {
		this.color = in.readInt();
		this.lineWidth = in.readInt();
		this.pointX = in.readDouble();
		this.pointY = in.readDouble();
	}

	public static final Creator<DrawLine> CREATOR = new Creator<DrawLine>() {
		@Override
		public DrawLine createFromParcel(Parcel source) {
			return new DrawLine(source);
		}

		@Override
		public DrawLine[] newArray(int size) {
			return new DrawLine[size];
		}
	};

	/**
	 * Sets only the color, width and single point; build copies them in through the setters.
	 */
	public static final class Builder {
		private int color;
		private int lineWidth;
		private double pointX;
		private double pointY;

		public Builder() {
		}

		public Builder color(int val) {
			color = val;
			return this;
		}

		public Builder lineWidth(int val) {
			lineWidth = val;
			return this;
		}

		public Builder pointX(double val) {
			pointX = val;
			return this;
		}

		public Builder pointY(double val) {
			pointY = val;
			return this;
		}

		public DrawLine build() {
			return new DrawLine(this);
		}
	}
}
