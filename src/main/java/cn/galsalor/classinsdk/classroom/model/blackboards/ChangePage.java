/*
 * Represents a page-change command as 10 bytes: a command id byte, a version byte and a double
 * page index, read and written big-endian through ByteBuffer. The same three fields also travel
 * through an Android Parcel, written and read in the same order. The Builder gives another way to
 * fill the fields before encode or writeToParcel.
 */
package cn.galsalor.classinsdk.classroom.model.blackboards;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

public class ChangePage implements android.os.Parcelable {

  /**
   * Commands Id
   */
  private byte commandId;

  private byte version;

  private double pageIndex;

  public ChangePage() {
  }

  private ChangePage(Builder builder) {
    setCommandId(builder.commandId);
    setVersion(builder.version);
    setPageIndex(builder.pageIndex);
  }

  public void decode(byte[] data) {
    // Input shorter than 10 bytes throws BufferUnderflowException once the double is reached.
    ByteBuffer buffer = ByteBuffer.wrap(data);
    commandId = buffer.get();
    version = buffer.get();
    pageIndex = buffer.getDouble();
  }

  public byte[] encode() {
    ByteBuffer buffer = ByteBuffer.allocate(getLength());
    buffer.put(commandId);
    buffer.put(version);
    buffer.putDouble(pageIndex);
    return buffer.array();
  }

  public int getLength() {
    // 1 (commandId) + 1 (version) + 8 (double pageIndex) = 10.
    return 1 + 1 + 8;
  }

  public byte getCommandId() {
    return commandId;
  }

  public double getPageIndex() {
    return pageIndex;
  }

  public byte getVersion() {
    return version;
  }

  public void setCommandId(byte commandId) {
    this.commandId = commandId;
  }

  public void setPageIndex(double pageIndex) {
    this.pageIndex = pageIndex;
  }

  public void setVersion(byte version) {
    this.version = version;
  }

  @Override
  public String toString() {
    return "ChangePage : [  commandId =  " + commandId + ";  version =  " + version + ";  pageIndex "
        + "=  " + pageIndex + "; ]";
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // This write order must match the read order in the Parcel constructor, or fields are read
    // from the wrong offsets.
    dest.writeByte(this.commandId);
    dest.writeByte(this.version);
    dest.writeDouble(this.pageIndex);
  }

  protected ChangePage(Parcel in) {
    this.commandId = in.readByte();
    this.version = in.readByte();
    this.pageIndex = in.readDouble();
  }

  /**
   * Android looks up this static CREATOR field to rebuild ChangePage objects from a Parcel.
   */
  public static final Parcelable.Creator<ChangePage> CREATOR = new Parcelable.Creator<ChangePage>() {
    @Override
    public ChangePage createFromParcel(Parcel source) {
      return new ChangePage(source);
    }

    @Override
    public ChangePage[] newArray(int size) {
      return new ChangePage[size];
    }
  };

  /**
   * Commands defines
   */
  public static final class Builder {

    private byte commandId;

    private byte version;

    private double pageIndex;

    public ChangePage build() {
      return new ChangePage(this);
    }

    public Builder commandId(byte commandId) {
      this.commandId = commandId;
      return this;
    }

    public Builder pageIndex(double pageIndex) {
      this.pageIndex = pageIndex;
      return this;
    }

    public Builder version(byte version) {
      this.version = version;
      return this;
    }
  }
}
