/*
 * Represents a shape resize command. The binary form is three header bytes, a 16-byte shape id and
 * four big-endian doubles: position x and y, then width and height scale. decode and encode mirror
 * each other's field order. A Parcel form carries the same fields in the same order. In the Parcel
 * the id is written with its length prefix, so it holds any length there, while binary decode
 * always reads 16 bytes. The Builder fills every field, including the id.
 */
package cn.galsalor.classinsdk.classroom.model.blackboards;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

public class ChangeSize implements android.os.Parcelable {

  /**
   * Commands Id
   */
  private byte commandId;

  private byte version;

  private byte shapeType;

  private byte[] shapeId;

  private double positionX;

  private double positionY;

  private double scaleWidth;

  private double scaleHeight;

  public ChangeSize() {
  }

  /**
   * Used only by Builder.build(). The builder's id array is stored as given, not copied here.
   */
  private ChangeSize(Builder builder) {
    setCommandId(builder.commandId);
    setVersion(builder.version);
    setShapeType(builder.shapeType);
    setShapeId(builder.shapeId);
    setPositionX(builder.positionX);
    setPositionY(builder.positionY);
    setScaleWidth(builder.scaleWidth);
    setScaleHeight(builder.scaleHeight);
  }

  public void decode(byte[] data) {
    ByteBuffer buffer = ByteBuffer.wrap(data);
    commandId = buffer.get();
    version = buffer.get();
    shapeType = buffer.get();
    // A fresh 16-byte array per decode, so earlier getShapeId results keep their old bytes.
    shapeId = new byte[16];
    buffer.get(shapeId);
    positionX = buffer.getDouble();
    positionY = buffer.getDouble();
    scaleWidth = buffer.getDouble();
    scaleHeight = buffer.getDouble();
  }

  public byte[] encode() {
    // Needs a non-null shapeId, since both getLength and put read it.
    ByteBuffer buffer = ByteBuffer.allocate(getLength());
    buffer.put(commandId);
    buffer.put(version);
    buffer.put(shapeType);
    buffer.put(shapeId);
    buffer.putDouble(positionX);
    buffer.putDouble(positionY);
    buffer.putDouble(scaleWidth);
    buffer.putDouble(scaleHeight);
    return buffer.array();
  }

  public int getLength() {
    // With a 16-byte id: 1 + 1 + 1 + 16 + 4 × 8 = 51 bytes. Another id length shifts the size by
    // the difference.
    return 1 + 1 + 1 + shapeId.length + 8 + 8 + 8 + 8;
  }

  public byte getCommandId() {
    return commandId;
  }

  public double getPositionX() {
    return positionX;
  }

  public double getPositionY() {
    return positionY;
  }

  public double getScaleHeight() {
    return scaleHeight;
  }

  public double getScaleWidth() {
    return scaleWidth;
  }

  public byte[] getShapeId() {
    return shapeId;
  }

  public byte getShapeType() {
    return shapeType;
  }

  public byte getVersion() {
    return version;
  }

  public void setCommandId(byte commandId) {
    this.commandId = commandId;
  }

  public void setPositionX(double positionX) {
    this.positionX = positionX;
  }

  public void setPositionY(double positionY) {
    this.positionY = positionY;
  }

  public void setScaleHeight(double scaleHeight) {
    this.scaleHeight = scaleHeight;
  }

  public void setScaleWidth(double scaleWidth) {
    this.scaleWidth = scaleWidth;
  }

  public void setShapeId(byte[] shapeId) {
    this.shapeId = shapeId;
  }

  public void setShapeType(byte shapeType) {
    this.shapeType = shapeType;
  }

  public void setVersion(byte version) {
    this.version = version;
  }

  @Override
  public String toString() {
    // shapeId is concatenated as an array object, so the output shows its default Object string
    // rather than the byte values.
    return "ChangeSize : [  commandId =  " + commandId + ";  version =  " + version + ";  shapeType "
        + "=  " + shapeType + ";  shapeId =  " + shapeId + ";  positionX =  " + positionX + ";  "
        + "positionY =  " + positionY + ";  scaleWidth =  " + scaleWidth + ";  scaleHeight =  "
        + scaleHeight + "; ]";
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
    // writeByteArray writes the array length before its bytes, and a null array is recorded so
    // createByteArray returns null for it.
    dest.writeByteArray(this.shapeId);
    dest.writeDouble(this.positionX);
    dest.writeDouble(this.positionY);
    dest.writeDouble(this.scaleWidth);
    dest.writeDouble(this.scaleHeight);
  }

  /**
   * Reads in exactly the order writeToParcel writes.
   */
  protected ChangeSize(Parcel in) {
    this.commandId = in.readByte();
    this.version = in.readByte();
    this.shapeType = in.readByte();
    this.shapeId = in.createByteArray();
    this.positionX = in.readDouble();
    this.positionY = in.readDouble();
    this.scaleWidth = in.readDouble();
    this.scaleHeight = in.readDouble();
  }

  public static final Parcelable.Creator<ChangeSize> CREATOR =
      new Parcelable.Creator<ChangeSize>() {
        @Override
        public ChangeSize createFromParcel(Parcel source) {
          return new ChangeSize(source);
        }

        @Override
        public ChangeSize[] newArray(int size) {
          return new ChangeSize[size];
        }
      };

  /**
   * Commands defines
   */
  public static final class Builder {

    private byte commandId;

    private byte version;

    private byte shapeType;

    private byte[] shapeId;

    private double positionX;

    private double positionY;

    private double scaleWidth;

    private double scaleHeight;

    public ChangeSize build() {
      return new ChangeSize(this);
    }

    public Builder commandId(byte commandId) {
      this.commandId = commandId;
      return this;
    }

    public Builder positionX(double positionX) {
      this.positionX = positionX;
      return this;
    }

    public Builder positionY(double positionY) {
      this.positionY = positionY;
      return this;
    }

    public Builder scaleHeight(double scaleHeight) {
      this.scaleHeight = scaleHeight;
      return this;
    }

    public Builder scaleWidth(double scaleWidth) {
      this.scaleWidth = scaleWidth;
      return this;
    }

    public Builder shapeId(byte[] shapeId) {
      this.shapeId = shapeId;
      return this;
    }

    public Builder shapeType(byte shapeType) {
      this.shapeType = shapeType;
      return this;
    }

    public Builder version(byte version) {
      this.version = version;
      return this;
    }
  }
}
