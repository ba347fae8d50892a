/*
 * Decodes a command that gives z-values for shapes: a command id byte, a version byte and an int
 * count, then that many pairs of a 16-byte shape id and an int. The pairs land in a map keyed by
 * the raw id arrays. Those keys compare by array identity, so lookups only succeed with the same
 * array instance and never by content. It can also travel through a Parcel, which writes the map's
 * size separately from shapeCount. There is no binary encode here.
 */
package cn.galsalor.classinsdk.classroom.model.blackboards;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.ArrayMap;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class ChangeZValue implements Parcelable {

  /**
   * Commands Id
   */
  private byte commandId;

  private byte version;

  private int shapeCount;

  private Map<byte[], Integer> shapeID;

  public void decode(byte[] data) {
    ByteBuffer buffer = ByteBuffer.wrap(data);
    commandId = buffer.get();
    version = buffer.get();
    shapeCount = buffer.getInt();
    // After decode the map is an ArrayMap. After unparceling it is a HashMap, but key behaviour is
    // the same identity matching in both.
    shapeID = new ArrayMap<>();
    for (int i = 0; i < shapeCount; i++) {
      // A new array for every pair keeps each key distinct. Reusing one array would leave a single
      // key holding the last value.
      byte[] before = new byte[16];
      buffer.get(before);
      shapeID.put(before, buffer.getInt());
    }
  }

  public byte getCommandId() {
    return commandId;
  }

  public int getShapeCount() {
    return shapeCount;
  }

  public Map<byte[], Integer> getShapeID() {
    return shapeID;
  }

  public byte getVersion() {
    return version;
  }

  public void setCommandId(byte commandId) {
    this.commandId = commandId;
  }

  public void setShapeCount(int shapeCount) {
    this.shapeCount = shapeCount;
  }

  public void setShapeID(Map<byte[], Integer> shapeID) {
    this.shapeID = shapeID;
  }

  public void setVersion(byte version) {
    this.version = version;
  }

  @Override
  public String toString() {
    return "ChangeZValue : [  commandId =  " + commandId + ";  version =  " + version + ";  "
        + "shapeCount =  " + shapeCount + ";  shapeID =  " + shapeID + "; ]";
  }

  /**
   * Commands Constructor
   */
  public ChangeZValue() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeByte(this.commandId);
    dest.writeByte(this.version);
    dest.writeInt(this.shapeCount);
    // The entry count is written on its own, because the constructor loops over the map size
    // rather than shapeCount. writeToParcel needs shapeID to be non-null, e.g. after decode or
    // setShapeID.
    dest.writeInt(this.shapeID.size());
    for (Map.Entry<byte[], Integer> entry : this.shapeID.entrySet()) {
      dest.writeByteArray(entry.getKey());
      // writeValue tags the type, so readValue can return the Integer, including null.
      dest.writeValue(entry.getValue());
    }
  }

  /**
   * Reached only through CREATOR. The key arrays come from fresh createByteArray calls, so they
   * never match arrays held by the sender.
   */
  private ChangeZValue(Parcel in) {
    this.commandId = in.readByte();
    this.version = in.readByte();
    this.shapeCount = in.readInt();
    int shapeIDSize = in.readInt();
    this.shapeID = new HashMap<byte[], Integer>(shapeIDSize);
    for (int i = 0; i < shapeIDSize; i++) {
      byte[] key = in.createByteArray();
      Integer value = (Integer) in.readValue(Integer.class.getClassLoader());
      this.shapeID.put(key, value);
    }
  }

  public static final Creator<ChangeZValue> CREATOR = new Creator<ChangeZValue>() {
    @Override
    public ChangeZValue createFromParcel(Parcel source) {
      return new ChangeZValue(source);
    }

    @Override
    public ChangeZValue[] newArray(int size) {
      return new ChangeZValue[size];
    }
  };
}
