/*
 * Reads the 24-byte live record for a rectangle: four color bytes in alpha, blue, green, red
 * order, an int line width, then an X and a Y double. getLength returns that size, and the class
 * offers no encode or parcel support.
 */
package cn.galsalor.classinsdk.classroom.model.blackboards;

import android.graphics.Color;

import java.nio.ByteBuffer;

public class DrawRect {
	/**
	 *  线宽度
	 */
	private int lineWidth;

	private int lineColor;//线的颜色
	
	/**
	 * 点的坐标 X值
	 */
	private double pointX;
	
	/**
	 * 点的坐标 Y值
	 */
	private double pointY;


	/**
	 * Same byte layout as DrawLine.decode, so bytes FF 00 80 10 give lineColor 0xFF108000.
	 */
	public void decode(ByteBuffer buffer){
		int argb = buffer.get() & 0xFF;
		int argb2=buffer.get() & 0xFF;
		int argb3=buffer.get() & 0xFF;
		int argb4=buffer.get() & 0xFF;
		lineColor = Color.argb(argb,argb4,argb3,argb2);
		lineWidth=buffer.getInt();
		pointX=buffer.getDouble();
		pointY=buffer.getDouble();
	}

	public int getLineColor() {
		return lineColor;
	}



	public int getLineWidth() {
		return lineWidth;
	}
	
	public double getPointX() {
		return pointX;
	}
	
	public double getPointY() {
		return pointY;
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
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
	
	public DrawRect() {
	
	}
	@Override
	public String toString() {
		return "DrawCircle{" +
				"mLineWidth=" + lineWidth +
				", mLineColor=" + lineColor +
				", mPointX=" + pointX +
				", mPointY=" + pointY +
				'}';
	}

	/**
	 * 4 color bytes, a 4-byte width and two 8-byte doubles.
	 */
	public int  getLength(){
		return 24;
	}
}
