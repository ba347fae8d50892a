/*
 * TextureView that receives a live H.264 stream as numbered frames split into slices, reassembles
 * them, and paces them into a hardware or software decoder that draws onto its own surface.
 * feedLiveSlice stores slices in a DecodeScheduler, whose FrameBuffer keeps frames ordered by
 * index; once eight frames are buffered, a SchedulerTask repeatedly polls the lowest frame and
 * deliverFrame sends it through DecoderFeeder to the decoder. Frames that are missing, incomplete
 * or out of sequence without an IDR picture are tracked as lost, and the fifth delivered frame
 * triggers the decode-state listener. switchDecoder stops the decoder and rebuilds it after a
 * delay.
 */
package cn.galsalor.livemedia.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.util.ArraySet;
import android.util.SparseArray;
import android.view.Surface;
import android.view.TextureView;

import app.video.decoder.HardAvcDecoder;
import app.video.decoder.SoftAvcDecoder;
import app.video.decoder.VideoDecoder;

import cn.galsalor.classin.logger.EOLogger;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 播放器
 * 维护一组缓冲区队列，用于缓存帧数据，并做相应的解码调度
 */
@SuppressLint("ViewConstructor")
public class LivePlayer extends TextureView implements TextureView.SurfaceTextureListener {
    private final String tag = LivePlayer.class.getSimpleName();
    /**
     * Set at construction and changed only by switchDecoder; DecoderSwitchTask reads it to pick
     * the decoder class.
     */
    boolean hardware;
    /**
     * Package-visible so DecoderFeeder and DecoderSwitchTask can use and replace it; it is null
     * between a switch and its delayed task.
     */
    VideoDecoder decoder;
    private Handler handler;
    private DecodeScheduler scheduler;

    public LivePlayer(Context context, boolean hardware) {
        super(context);
        this.hardware = hardware;
        // Bound to the looper of the thread running the constructor; switchDecoder posts the
        // delayed rebuild on it.
        handler = new Handler();
        setSurfaceTextureListener(this);
        // A true flag builds SoftAvcDecoder and false builds HardAvcDecoder; DecoderSwitchTask
        // uses the same mapping.
        if (hardware) {
            decoder = new SoftAvcDecoder();
        } else {
            decoder = new HardAvcDecoder();
        }
        scheduler = new DecodeScheduler(new DecoderFeeder(this));
    }

    public static LivePlayer newInstance(Context context, boolean hardDecoder) {
        return new LivePlayer(context, hardDecoder);
    }

    /**
     * Synchronized on the player so slices from several threads enter the scheduler one at a time.
     */
    public synchronized void feedLiveSlice(int frameRate, int frameIndex, int sliceIndex, int sliceCount, byte[] data) {
       if(scheduler!=null) scheduler.putSlice( frameRate, frameIndex, sliceIndex, sliceCount, data);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The decoder is started only once the texture exists, since it needs a Surface to render
        // into.
        if (this.decoder != null) {
            this.decoder.start(new Surface(surface));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Stops decoding and empties the buffer so no queued frame is delivered after the surface
        // is gone; returning false leaves releasing the SurfaceTexture to the code holding it.
        releaseDecoder();
        if (scheduler != null) scheduler.release();
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public void setOnDecodeStateChangedListener(OnDecodeStateChangedListener onDecodeStateChanged) {
        if (scheduler != null) scheduler.setStateListener(onDecodeStateChanged);
    }

    public void setOnLossFrameListener(OnLossFrameListener lossFrameListener) {
        if (scheduler != null) scheduler.setLossListener(lossFrameListener);
    }

    /**
     * Acts only when the flag actually changes. The old decoder is stopped and nulled at once, so
     * DecoderFeeder drops frames until the rebuild; removing every pending message means repeated
     * switches within 200 ms leave a single DecoderSwitchTask, which reads the latest flag.
     */
    public synchronized void switchDecoder(boolean hardware) {
        if (hardware != this.hardware) {
            this.hardware = hardware;
            if (decoder != null) decoder.stop();
            decoder = null;
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new DecoderSwitchTask(this), 200);
        }
    }

    private void releaseDecoder() {
        if (decoder != null) {
            decoder.stop();
        }
    }

    /**
     * Scans Annex B byte streams for a 3- or 4-byte start code followed by a VCL NAL header of
     * type 1 or 5.
     */
    private static class NalParser {
        /**
         * Returns true only when the first such NAL found is type 5, an IDR slice; null or empty
         * input returns false. Example: 00 00 01 65 gives 0x65 & 0x1F = 5, so true; 00 00 01 41
         * gives type 1, so false.
         */
        public static boolean containsIdr(byte[] src) {
            if (src != null && src.length > 0) {
                int start = NalParser.findNalStart(src, 0, src.length);
                if (start >= 0) {
                    int nalIndex = NalParser.findNalStartAt(src, start);
                    return nalIndex >= 0 && (src[nalIndex] & 0x1f) == 5;
                }
            }
            return false;
        }

        private static boolean isStartCodeAt(byte[] bytes, int offset) {
            return (offset + 4 < bytes.length && bytes[offset] == 0 && bytes[offset + 1] == 0 && bytes[offset + 2] == 0 && bytes[3] == 1 && isVclNalType(bytes[offset + 4])) || (offset + 3 < bytes.length && bytes[offset] == 0 && bytes[offset + 1] == 0 && bytes[offset + 2] == 1 && isVclNalType(bytes[offset + 3]));
        }

        /**
         * Linear scan from start; returns the first offset where a start code with a VCL header
         * begins, or -1 when none is found before end.
         */
        public static int findNalStart(byte[] data, int start, int end) {
            while (start < end && !isStartCodeAt(data, start)) {
                start++;
            }
            return start == end ? -1 : start;
        }

        /**
         * Returns the index of the NAL header byte after the start code at start: start+4 for 00
         * 00 00 01, start+3 for 00 00 01, or -1 if neither matches.
         */
        public static int findNalStartAt(byte[] data, int start) {
            int offset = -1;
            if (start + 4 < data.length && data[start] == 0 && data[start + 1] == 0 && data[start + 2] == 0 && data[start + 3] == 1 && isVclNalType(data[start + 4])) {
                offset = start + 4;
            }

            if (start + 3 < data.length && data[start] == 0 && data[start + 1] == 0 && data[start + 2] == 1 && isVclNalType(data[start + 3])) {
                offset = start + 3;
            }
            return offset;
        }

        private static boolean isVclNalType(byte nalType) {
            int v = nalType & 0x1F;
            return v == 5 || v == 1;
        }
    }

    /**
     * Jitter buffer between incoming slices and the decoder. lastDelivered and latestFrame bound
     * the gap scanned for losses, lossFrames remembers indexes already counted so reportLossFrames
     * passes each one once, and scheduled keeps drainTask from being posted twice.
     */
    static class DecodeScheduler {
        /**
         * Created when the class is first initialized, on that thread's looper, and shared by
         * every scheduler.
         */
        static Handler handler = new Handler();
        private final String tag = DecodeScheduler.class.getSimpleName();
        private OnLossFrameListener lossListener;
        private OnDecodeStateChangedListener stateListener;
        /**
         * Draining starts only when this many frames are buffered and stops when the buffer
         * empties, so playback resumes only after a fresh eight-frame fill.
         */
        private final int bufferThreshold = 8;
        /**
         * Starts at -1 so frame 0 counts as in sequence in deliverFrame, since 0 - (-1) == 1.
         */
        private volatile int lastDelivered = -1;
        private volatile int latestFrame;
        private int scheduleDelayMs = 70;
        private final ArraySet<Integer> lossFrames = new ArraySet<>();
        private final ArraySet<Integer> newLossFrames = new ArraySet<>();
        private Runnable drainTask = new SchedulerTask(this);
        volatile boolean scheduled = false;
        private FrameListener consumer;
        FrameBuffer buffer;
        /**
         * Never reset by release, so onStartDecoder fires only once per scheduler, on the fifth
         * delivery.
         */
        private AtomicInteger deliveredCount = new AtomicInteger(0);
        int frameRate = 15;

        DecodeScheduler(FrameListener consumer) {
            this.consumer = consumer;
            buffer = new FrameBuffer();
        }

        /**
         * Scans indexes strictly between lastDelivered and latestFrame for frames that are absent
         * or incomplete and not yet recorded, and does nothing until a frame above 0 has been
         * delivered. Example: lastDelivered 10, latestFrame 14, and a buffer holding a complete 11
         * and an incomplete 13 report 12 and 13 and remember them, so the next call does not
         * repeat them.
         */
        private synchronized void reportLossFrames() {
            newLossFrames.clear();
            if (buffer.size() >= 1 && lastDelivered > 0) {
                for (int i = lastDelivered + 1; i < latestFrame; i++) {
                    if ((!buffer.contains(i) || !buffer.get(i).isComplete()) && !lossFrames.contains(i)) {
                        newLossFrames.add(i);
                    }
                }
            }
            if (newLossFrames.size() > 0) {
                lossFrames.addAll(newLossFrames);
                EOLogger.d(tag, "report have loss frames " + newLossFrames.size());
                if (lossListener != null) {
                    int[] lossArray = new int[newLossFrames.size()];
                    for (int i = 0; i < newLossFrames.size(); i++) lossArray[i] = newLossFrames.valueAt(i);
                    lossListener.onLossFrame(lossArray);
                }
            }
        }

        /**
         * Cancels a pending drain and resets the indexes so a later stream starts fresh; listeners
         * and deliveredCount are kept.
         */
        public synchronized void release() {
            EOLogger.i(tag, "release buffer");
            if (scheduled) {
                handler.removeCallbacks(drainTask);
                scheduled = false;
            }
            buffer.clear();
            lossFrames.clear();
            lastDelivered = -1;
            latestFrame = 0;
        }

        void setLossListener(OnLossFrameListener lossFrameListener) {
            this.lossListener = lossFrameListener;
        }

        void setStateListener(OnDecodeStateChangedListener stateListener) {
            this.stateListener = stateListener;
        }

        /**
         * Reached through feedLiveSlice, which holds the player's lock; slices with null data or
         * an index outside 0..sliceCount-1 are dropped.
         */
        void putSlice(int frameRate, int frameIndex, int sliceIndex, int sliceCount, byte[] sliceData) {
            //缓存已解调的数据到缓冲区
            if (sliceData == null || sliceCount <= 0 || sliceIndex < 0 || sliceIndex >= sliceCount) {
                EOLogger.i(tag, "find invalid slice and throw");
                return;
            }
            // A rate of 0 or less keeps the previous one, so SchedulerTask never divides by zero.
            this.frameRate = frameRate <= 0 ? this.frameRate : frameRate;
            // Recorded before the lookup, so the loss scan covers gaps up to the newest index even
            // when this slice is rejected below.
            latestFrame = frameIndex;
            FrameGroup frame;
            // Later slices of a buffered frame join its group; the group's slice count stays the
            // one from its first slice.
            if ((frame = buffer.get(frameIndex)) != null) {
                frame.addSlice(new Slice(sliceIndex, sliceCount, sliceData));
            } else {
                // 接收首帧包过程遇到的首数据可能不是I帧
                if (frameIndex > lastDelivered) {
                   // latestFrame was just set to frameIndex, so this tests for frame 0: a frame 0
                   // slice that carries no IDR is dropped rather than buffered.
                   if(latestFrame==0 && !NalParser.containsIdr(sliceData)){
                       EOLogger.i(tag,"first put no I frame and throw");
                       lossFrames.remove(frameIndex);
                   }else{
                       // Only the first slice of a frame creates its group, and only when the
                       // frame is newer than the last delivered one.
                       frame = new FrameGroup(frameIndex, new Slice(sliceIndex, sliceCount, sliceData));
                       buffer.add(frame);
                       reportLossFrames();
                       // Draining starts once eight frames wait and no drain is pending;
                       // SchedulerTask clears scheduled when the buffer runs dry.
                       if (scheduled == false && buffer.size() >= bufferThreshold) {
                           scheduled = true;
                           handler.postDelayed(drainTask, scheduleDelayMs);
                       }
                   }
                } else {
                    // Frames at or below lastDelivered arrive too late to play and are ignored.
                    EOLogger.i(tag, "find invalid frame and throw");
                }
            }
        }

        /**
         * 分发数据送解码器
         *
         * @param frame FrameGroup
         */
        void deliverFrame(FrameGroup frame) {

            if (frame == null) return;
            // A frame that reaches delivery is no longer counted as lost; it is added back below
            // if it cannot be played.
            lossFrames.remove(frame.getFrameIndex());
            if (frame.isComplete()) {
                // Plays a frame that directly follows the last one, or any frame containing an
                // IDR, which lets decoding resume after a gap. Example: with lastDelivered 7,
                // frame 9 plays only if it holds an IDR.
                if (frame.frameIndex - lastDelivered == 1 ||
                        NalParser.containsIdr(frame.getData())) {
                    if (consumer != null) {
                        EOLogger.d(tag, "vomit frame and buffer size " + buffer.size());
                        // Updated before the callback, so putSlice rejects late slices of this
                        // frame.
                        lastDelivered = frame.getFrameIndex();
                        consumer.onFrameReady(frame);
                        // True only at the moment the count reaches exactly 5.
                        if (deliveredCount.addAndGet(1) == 5 && stateListener != null) {
                            stateListener.onStartDecoder();
                        }
                    }
                } else {
                    lossFrames.add(frame.getFrameIndex());
                    EOLogger.i(tag, "frame is Discontinuous and no I frame , throw");
                }
            } else {
                // Incomplete frames are dropped rather than waited for, because the drain task has
                // already taken them out of the buffer.
                lossFrames.add(frame.getFrameIndex());
                EOLogger.i(tag, "frame is Incomplete , throw");
            }
        }
    }

    /**
     * Receives indexes that reportLossFrames finds missing or incomplete; indexes already in
     * lossFrames are not passed again.
     */
    public interface OnLossFrameListener {
        /**
         * 丢包{@see LivePlayer}
         *
         * @param lossFrameIndexes 丢失数据帧列表
         */
        void onLossFrame(int[] lossFrameIndexes);
    }

    /**
     * onStartDecoder fires once, after the fifth frame is handed to the decoder.
     */
    public interface OnDecodeStateChangedListener {
        void onStartDecoder();
    }

    /**
     * TreeMap keyed by frame index, so pollFirst always yields the oldest buffered frame; add
     * replaces any group with the same index. Each method locks the buffer itself.
     */
    static class FrameBuffer {
        private TreeMap<Integer, FrameGroup> frames;

        private FrameBuffer() {
            this.frames = new TreeMap<>();
        }

        public synchronized void add(FrameGroup frame) {
            frames.put(frame.frameIndex, frame);
        }

        public synchronized FrameGroup get(int frameIndex) {
            return frames.get(frameIndex);


        }

        public synchronized FrameGroup pollFirst() {
            Map.Entry<Integer, FrameGroup> entry = frames.pollFirstEntry();
            return entry == null ? null : entry.getValue();
        }

        public synchronized boolean contains(int frameIndex) {
            return frames.containsKey(frameIndex);
        }

        public synchronized int size() {
            return frames.size();
        }

        public synchronized void clear() {
            frames.clear();
        }
    }

    /**
     * All slices of one frame, stored by slice index; the expected count comes from the first
     * slice.
     */
    static class FrameGroup {
        private final int frameIndex;
        private final int sliceCount;
        private SparseArray<Slice> slices;

        public FrameGroup(int frameIndex, Slice slice) {
            this.frameIndex = frameIndex;
            this.sliceCount = slice.getSliceCount();
            this.slices = new SparseArray<>();
            addSlice(slice);
        }

        public int getFrameIndex() {
            return frameIndex;
        }

        public boolean isComplete() {
            // A duplicate slice index overwrites one entry, so duplicates cannot complete a frame
            // early.
            return sliceCount == slices.size();
        }

        public void addSlice(Slice slice) {
            int index = slice.getSliceIndex();
            // Slices whose index falls outside the first slice's count are ignored.
            if (index >= 0 && index < sliceCount) {
                slices.put(index, slice);
            }
        }

        /**
         * Concatenates slices in index order; an incomplete frame yields an empty array. Example:
         * slices of 3, 5 and 2 bytes give 10 bytes, joined as 3+5 and then 8+2.
         */
        public synchronized byte[] getData() {
            byte[] data = new byte[0];
            if (isComplete()) {
                data = slices.get(0).data;
                if (sliceCount > 1) {
                    for (int i = 1; i < sliceCount; i++) {
                        byte[] d1 = data;
                        byte[] d2 = slices.get(i).data;
                        data = new byte[d1.length + d2.length];
                        System.arraycopy(d1, 0, data, 0, d1.length);
                        System.arraycopy(d2, 0, data, d1.length, d2.length);
                    }
                }
            }
            return data;
        }
    }

    /**
     * One received piece of a frame; it holds the caller's array by reference.
     */
    private static class Slice {
        private final int sliceIndex;

        public int getSliceIndex() {
            return sliceIndex;
        }

        public int getSliceCount() {
            return sliceCount;
        }

        private final int sliceCount;
        private final byte[] data;

        public Slice(int sliceIndex, int sliceCount, byte[] data) {
            this.sliceIndex = sliceIndex;
            this.sliceCount = sliceCount;
            this.data = data;
        }
    }

    /**
     * Receives frames the scheduler releases; DecoderFeeder implements it.
     */
    interface FrameListener {
        void onFrameReady(FrameGroup frame);
    }
}
