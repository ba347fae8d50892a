/*
 * Holds a drawing command: a command id, a version, a shape type, a 16-byte shape id, then data
 * that depends on the type. decode reads a point for types 0, 1, 2, 6 and 7 and a length-prefixed
 * UTF-8 string for type 3. encode writes data only for types 0 and 3 and sizes its buffer with
 * getLength. The parcel carries every field whatever the type.
 */
package cn.galsalor.classinsdk.classroom.model.blackboards;

import android.os.Parcel;
import android.os.Parcelable;

import cn.galsalor.classinsdk.classroom.util.StringUtils;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;

public class Drawing implements Parcelable {
	private byte commandId;
	private byte version;
	/**
	 *  绘制的类型
	 *  0：矩形
     *  1：直线
     *  2：圆
     *  3：文字
     *  6：图片
     *  7：画笔
     */
	private byte shapeType;

	/**
	 * shapeType 所携带的分类
	 */
	private byte shapeId[];
	/**
	 * 具体的消息
	 */
	private String text;
	/**
	 * X of the point read for the shape types that carry one.
	 */
	private double pointX;
	/**
	 * 点的坐标  例子（942,89）的Y值
	 */
	private double pointY;

	/**
	 * The header is 19 bytes: commandId, version, shapeType, then 16 shape id bytes, read
	 * big-endian as ByteBuffer.wrap defaults. Any type not listed below stops after the header and
	 * leaves the point and text unchanged.
	 */
	public void decode(byte[] out){
		ByteBuffer bb = ByteBuffer.wrap(out);
		commandId=bb.get();
		version=bb.get();
		shapeType=bb.get();
		// Always 16 bytes on decode, replacing any id set before.
		shapeId =new byte[16];
		bb.get(shapeId);
		if (this.shapeType==0){
			//解析矩形协议
			pointX=bb.getDouble();
			pointY=bb.getDouble();

		}else if (this.shapeType==2){
			//解析圆形协议
			pointX=bb.getDouble();
			pointY=bb.getDouble();
		} else if (this.shapeType==3){
			//解析文字的协议协议
			//返回的数据具体长度
			int intdoubterD = bb.getInt();
			// A length larger than the rest of the message fails here with
			// BufferUnderflowException instead of allocating; a negative one passes and then fails
			// at the array allocation.
			if (intdoubterD > bb.remaining()) {
				throw new BufferUnderflowException();
			}
			byte byteslin[] = new byte[intdoubterD];
			bb.get(byteslin);
			text=new String(byteslin, Charset.forName("UTF-8"));
		}else if (this.shapeType==6){
			//解析图片协议
			pointX=bb.getDouble();
			pointY=bb.getDouble();
		}else if (this.shapeType==1){
			//解析直线协议
			pointX=bb.getDouble();
			pointY=bb.getDouble();
		}else if (this.shapeType==7){
			//解析画笔协议
			pointX=bb.getDouble();
			pointY=bb.getDouble();
		}
	}


	/**
	 * shapeId must be non-null. For type 3 the length prefix counts only the text bytes, and a
	 * zero byte follows them. For types other than 0 and 3 only the 19-byte header is written and
	 * the rest of the array stays zero.
	 */
	public byte[] encode() {
		ByteBuffer buffer = ByteBuffer.allocate(getLength());
		buffer.put(commandId);
		buffer.put(version);
		buffer.put(shapeType);
		buffer.put(shapeId);
		if (shapeType==0){

			buffer.putDouble(pointX);
			buffer.putDouble(pointY);

		} else if (shapeType==3){

			int len = StringUtils.utf8Length(text);

			buffer.putInt(len);
			buffer.put(StringUtils.toUtf8Bytes(text));
			buffer.put((byte)0);

		}

		return buffer.array();
	}

	/**
	 * Sums 3 header bytes, the shape id, the type's data and 4 more. With a 16-byte id, type 0
	 * gives 3+16+16+4 = 39, and encode fills the first 35. Type 3 with a utf8Length of 2 gives
	 * 3+16+3+4 = 26: the 4 hold the length prefix and the 3 hold the text and its zero byte. Other
	 * types give 23.
	 */
	public int  getLength(){
		int dataLenth = 0;
		if (shapeType==0){
			dataLenth = 4 * 4 ;
		} else if (shapeType==3){
			dataLenth = StringUtils.utf8Length(text) + 1;
		}

		return 1 + 1 + 1 + shapeId.length + dataLenth + 4;
	}
	
	
	
	public byte getCommandId() {
		return commandId;
	}

	public double getPointX() {
		return pointX;
	}
	
	public double getPointY() {
		return pointY;
	}
	public byte[] getShapeId() {
		return shapeId;
	}
	
	public byte getShapeType() {
		return shapeType;
	}

	public String getText() {
		return text;
	}

	public byte getVersion() {
		return version;
	}

	public void setCommandId(byte commandId) {
		this.commandId = commandId;
	}

	public void setPointX(double pointX) {
		this.pointX = pointX;
	}

	public void setPointY(double pointY) {
		this.pointY = pointY;
	}

	public void setShapeId(byte[] shapeId) {
		this.shapeId = shapeId;
	}

	public void setShapeType(byte shapeType) {
		this.shapeType = shapeType;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setVersion(byte version) {
		this.version = version;
	}

	public Drawing() {
	}

	@Override
	public String toString() {
		return "Drawing : [  commandId =  " + commandId+ ";  version =  " + version+ ";  shapeType =  " + shapeType+ ";  shapeId =  " + Arrays.toString(shapeId)+ ";  pointX =  " + pointX+ ";  pointY =  " + pointY+ ";  text =  " + text+ "; ]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte(this.commandId);
		dest.writeByte(this.version);
		dest.writeByte(this.shapeType);
		// Parcel.writeByteArray and createByteArray in the constructor below both accept a null
		// shapeId.
		dest.writeByteArray(this.shapeId);
		dest.writeDouble(this.pointX);
		dest.writeDouble(this.pointY);
		dest.writeString(this.text);
	}

	/**
	 * Reads in exactly the order writeToParcel writes.
	 */
	protected Drawing(Parcel in) {
		this.commandId = in.readByte();
		this.version = in.readByte();
		this.shapeType = in.readByte();
		this.shapeId = in.createByteArray();
		this.pointX = in.readDouble();
		this.pointY = in.readDouble();
		this.text = in.readString();
	}

	public static final Creator<Drawing> CREATOR = new Creator<Drawing>() {
		@Override
		public Drawing createFromParcel(Parcel source) {
			return new Drawing(source);
		}

		@Override
		public Drawing[] newArray(int size) {
			return new Drawing[size];
		}
	};

	private Drawing(Builder builder) {
		setCommandId(builder.commandId);
		setVersion(builder.version);
		setShapeType(builder.shapeType);
		setShapeId(builder.shapeId);
		setPointX(builder.pointX);
		setPointY(builder.pointY);
		setText(builder.text);
	}


	/**
	 * Fields left unset stay 0 or null; shapeId must be set before encode or getLength.
	 */
	public static final class Builder {
		private byte commandId;
		private byte version;
		private byte shapeType;
		private byte[] shapeId;
		private double pointX;
		private double pointY;
		private String text;

		public Builder() {
		}

		public Builder commandId(byte val) {
			commandId = val;
			return this;
		}

		public Builder version(byte val) {
			version = val;
			return this;
		}

		public Builder shapeType(byte val) {
			shapeType = val;
			return this;
		}

		public Builder shapeId(byte[] val) {
			shapeId = val;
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

		public Builder text(String val) {
			text = val;
			return this;
		}

		public Drawing build() {
			return new Drawing(this);
		}
	}
}
