/*
 * Carries a laser pointer position as two relative doubles, filled either from a byte array or
 * from an Android Parcel. decode expects 16 bytes in big-endian order, X before Y. writeToParcel
 * and the Parcel constructor must write and read the two values in the same order, because a
 * Parcel hands values back in the sequence they were written.
 */
package cn.galsalor.classinsdk.classroom.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

public class LaserPen implements Parcelable {
    private double relativePosX;
    private double relativePosY;
    public LaserPen (){}

    /**
     * Android uses this to rebuild instances from a Parcel through the protected constructor and
     * to allocate typed arrays.
     */
    public static final Creator<LaserPen> CREATOR = new Creator<LaserPen>() {
        @Override
        public LaserPen createFromParcel(Parcel in) {
            return new LaserPen(in);
        }

        @Override
        public LaserPen[] newArray(int size) {
            return new LaserPen[size];
        }
    };
    /**
     * Fewer than 16 bytes throw BufferUnderflowException; any bytes after the first 16 are
     * ignored.
     */
    public void decode(byte[] content){
        ByteBuffer byteBuffer=ByteBuffer.wrap(content);
        relativePosX=byteBuffer.getDouble();
        relativePosY=byteBuffer.getDouble();
    }

    public double getRelativePosX() {
        return relativePosX;
    }

    public double getRelativePosY() {
        return relativePosY;
    }

    public void setRelativePosX(double relativePosX) {
        this.relativePosX = relativePosX;
    }

    public void setRelativePosY(double relativePosY) {
        this.relativePosY = relativePosY;
    }

    @Override
    public String toString() {
        return "LaserPen : [  relativePosX =  " + relativePosX + ";  relativePosY =  " + relativePosY + "; ]";
    }

    @Override

    public int describeContents() {

        return 0;

    }

    @Override

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeDouble(relativePosX);
        parcel.writeDouble(relativePosY);
    }

    protected LaserPen(Parcel in) {
        relativePosX=in.readDouble();
        relativePosY=in.readDouble();
    }
}
