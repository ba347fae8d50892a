/*
 * Holds a times count decoded from the first four bytes of a byte array, read as a big-endian int.
 */
package cn.galsalor.classinsdk.classroom.model;

import java.nio.ByteBuffer;

public class Awards {
    private int times;


    /**
     * Arrays shorter than four bytes throw BufferUnderflowException; any bytes after the fourth
     * are ignored.
     */
    public void decode(byte[] data){
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        times = byteBuffer.getInt();
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    @Override public String toString() {
        return "Awards : [  times =  " + times + "; ]";
    }
}
