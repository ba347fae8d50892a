/*
 * Pairs a long timestamp with an int array, keeping the array reference it was given.
 */
package cn.galsalor.classinsdk.classroom.model2;

public class TimedData {
    public long timestamp;
    public int[] data;

    public TimedData(long ts, int[] data)
    {
        this.timestamp = ts;
        this.data = data;
    }
}
