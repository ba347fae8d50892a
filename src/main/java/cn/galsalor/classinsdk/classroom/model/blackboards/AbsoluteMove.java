/*
 * Encodes and decodes a move command as a big-endian byte layout. The layout is a command id byte,
 * a version byte and an int count, then that many MoveElement entries of a 16-byte shape id and
 * two doubles. decode hands the same ByteBuffer to each MoveElement, so each one reads at the
 * position the previous one left. encode and getLength walk the first shapeCount list entries. The
 * Builder sets only the header, so moveElements must be set before encode or getLength whenever
 * shapeCount is above 0.
 */
package cn.galsalor.classinsdk.classroom.model.blackboards;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AbsoluteMove {

  /*
       Commands Id
   */
  private byte commandId;

  private byte version;

  private int shapeCount;

  /**
   * Must hold at least shapeCount entries for encode and getLength. Extra entries are ignored, and
   * fewer cause IndexOutOfBoundsException.
   */
  private List<MoveElement> moveElements;

  public void decode(byte[] data) {
    ByteBuffer buffer = ByteBuffer.wrap(data);
    commandId = buffer.get();
    version = buffer.get();
    shapeCount = buffer.getInt();
    moveElements = new ArrayList<>();
    // A negative or zero count decodes no elements and leaves an empty list.
    for (int i = 0; i < shapeCount; i++) {
      MoveElement move = new MoveElement();
      move.decode(buffer);
      moveElements.add(move);
    }
  }

  public byte[] encode() {
    // Allocated to the exact size. For example, two elements with 16-byte ids give 6 + 2 × 32 = 70
    // bytes, so array() returns just the written bytes.
    ByteBuffer buffer = ByteBuffer.allocate(getLength());
    buffer.put(commandId);
    buffer.put(version);
    buffer.putInt(shapeCount);
    for (int i = 0; i < shapeCount; i++) buffer.put(moveElements.get(i).encode());
    return buffer.array();
  }

  public byte getCommandId() {
    return commandId;
  }

  public int getLength() {
    // 6 = 1 (commandId) + 1 (version) + 4 (shapeCount).
    int length = 6;
    for (int i = 0; i < shapeCount; i++) length += moveElements.get(i).getLength();
    return length;
  }

  public List<MoveElement> getMoveElements() {
    return moveElements;
  }

  public int getShapeCount() {
    return shapeCount;
  }

  public byte getVersion() {
    return version;
  }

  public void setCommandId(byte commandId) {
    this.commandId = commandId;
  }

  public void setMoveElements(List<MoveElement> moveElements) {
    this.moveElements = moveElements;
  }

  public void setShapeCount(int shapeCount) {
    this.shapeCount = shapeCount;
  }

  public void setVersion(byte version) {
    this.version = version;
  }

  @Override public String toString() {
    return "AbsoluteMove{" +
        "commandId=" + commandId +
        ", version=" + version +
        ", shapeCount=" + shapeCount +
        ", moveElements=" + moveElements +
        '}';
  }

  /*
      Commands Constructor
  */
  public AbsoluteMove() {
  }

  /**
   * Copies the header only, so moveElements stays null after build().
   */
  private AbsoluteMove(Builder builder) {
    setCommandId(builder.commandId);
    setVersion(builder.version);
    setShapeCount(builder.shapeCount);
  }

  /*
      Commands defines
  */
  public static class MoveElement {
    private byte[] shapeId;

    private double positionX;

    private double positionY;

    public void decode(ByteBuffer buffer) {
      // Always reads exactly 16 id bytes, whatever length setShapeId may later store.
      shapeId = new byte[16];
      buffer.get(shapeId);
      positionX = buffer.getDouble();
      positionY = buffer.getDouble();
    }

    public byte[] encode() {
      ByteBuffer buffer = ByteBuffer.allocate(getLength());
      buffer.put(shapeId);
      buffer.putDouble(positionX);
      buffer.putDouble(positionY);
      return buffer.array();
    }

    public int getLength() {
      // Follows the stored id length, so a non-16-byte id changes the encoded size while decode
      // still expects 16. A null id throws NullPointerException here.
      return shapeId.length + 8 + 8;
    }

    public double getPositionX() {
      return positionX;
    }

    public double getPositionY() {
      return positionY;
    }

    public byte[] getShapeId() {
      return shapeId;
    }

    public void setPositionX(double positionX) {
      this.positionX = positionX;
    }

    public void setPositionY(double positionY) {
      this.positionY = positionY;
    }

    public void setShapeId(byte[] shapeId) {
      this.shapeId = shapeId;
    }

    @Override public String toString() {
      return "MoveElement{" +
          "shapeId=" + Arrays.toString(shapeId) +
          ", positionX=" + positionX +
          ", positionY=" + positionY +
          '}';
    }

    /*
      Commands Constructor
     */
    public MoveElement() {
    }

    /**
     * Used only by Builder.build(). The id array is stored as given.
     */
    private MoveElement(Builder builder) {
      setShapeId(builder.shapeId);
      setPositionX(builder.positionX);
      setPositionY(builder.positionY);
    }

    /*
     Commands defines
    */
    public static final class Builder {
      private byte[] shapeId;

      private double positionX;

      private double positionY;

      public MoveElement build() {
        return new MoveElement(this);
      }

      public Builder positionX(double positionX) {
        this.positionX = positionX;
        return this;
      }

      public Builder positionY(double positionY) {
        this.positionY = positionY;
        return this;
      }

      public Builder shapeId(byte[] shapeId) {
        this.shapeId = shapeId;
        return this;
      }
    }
  }

  /*
      Commands defines
  */
  public static final class Builder {
    private byte commandId;

    private byte version;

    private int shapeCount;

    public AbsoluteMove build() {
      return new AbsoluteMove(this);
    }

    public Builder commandId(byte commandId) {
      this.commandId = commandId;
      return this;
    }

    public Builder shapeCount(int shapeCount) {
      this.shapeCount = shapeCount;
      return this;
    }

    public Builder version(byte version) {
      this.version = version;
      return this;
    }
  }
}
