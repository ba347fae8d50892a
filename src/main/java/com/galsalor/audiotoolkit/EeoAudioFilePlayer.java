/*
 * Decodes the audio track of a file on a background thread with MediaExtractor and MediaCodec, and
 * streams the resulting PCM into a native player that is addressed by a long handle. startPlay
 * selects the first audio track, configures and starts the decoder, and launches DecodeRunnable;
 * stopPlay only raises stopFlag, which the loop checks between steps. The native player is created
 * lazily from the first decoded buffer's sample rate and channel count, and getCurrentPos reads
 * its progress. When the loop ends, the thread waits for native playback if decoding completed,
 * then notifies EeoAudioManager and releases the native, codec and extractor resources.
 */
package com.galsalor.audiotoolkit;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import cn.galsalor.classin.logger.EOLogger;

import java.io.IOException;
import java.nio.ByteBuffer;

public class EeoAudioFilePlayer
{
    private final static String TAG = "EeoAudioFilePlayer" ;

    private MediaCodec.BufferInfo decodeBufferInfo;
    private MediaExtractor mediaExtractor = null;
    private MediaCodec mediaDecode = null;
    private ByteBuffer mDirectBuffer = null;
    private ByteBuffer[] decodeInputBuffers;
    private ByteBuffer[] decodeOutputBuffers;


    private boolean codedFinished = false;//记录是否已经解码完成
    private boolean stopFlag = false;//当用户通过stopPlay函数来停止播放器时，该值设为true
    /**
     * Running total of compressed sample bytes queued into the decoder.
     */
    private long decodedSize = 0;
    /**
     * Set from MediaFormat.KEY_DURATION, so it is in microseconds; getCurrentPos divides by it and
     * the end-of-play wait scales with it.
     */
    private long _duration;//播放文件的总的时间

    //用来采样率等信息初始化native层的AudioPlayer
    private boolean _initNativeFlag = false ;

    /**
     * Zero means no native player exists yet; getCurrentPos and the cleanup path both test for
     * zero before calling native code.
     */
    private long nativeFilePlayer = 0;//返回native对应的对象

    //解码输出的采样率和声道数
    int _sampleRate ;
    int _channels ;

    //native层空间不足时的等待时长
    private final long waitTimeMs = 300 ;
    /**
     * Incremented once per back-pressure sleep in either wait in the decode loop.
     */
    private int waitCount = 0 ;

   /**
    * Does nothing; all state is set up in startPlay.
    */
   EeoAudioFilePlayer(){

   }


    /**
     * Returns the handle stored in nativeFilePlayer, which every other native method takes as its
     * last argument.
     */
    private native long nativeIntRes(int sampleRate , int channels ) ; //初始化native层资源
    private native long nativeGetPlayDuration(long nativePlayerPtr); //获取当前已播放的时间
    private native boolean nativeStorePcmData(ByteBuffer allData , int size , long nativePlayerPtr);//存储解码后的pcm数据
    private native boolean nativeDecodeFinished(long nativePlayerPtr);//当文件解码完以后，调用这个函数
    private native boolean nativePlayFinished(long nativePlayerPtr) ;
    private native boolean nativeReleaseRes(long nativePlayerPtr) ;//在退出前，释放native层资源

    //判断native层是否有足够的存储空间来存放当前的size个字节
    private native boolean nativeIsHaveEnoughSpace(int size , long nativePlayerPtr) ;

    //获取播放器的当前播放位置,0.0 --- 1.0
    public  double getCurrentPos(){
        if(0 != nativeFilePlayer){
            // Example: with _duration 5,000,000 and a native value of 2500, pos = 2,500,000 /
            // 5,000,000 = 0.5.
            double pos = nativeGetPlayDuration(nativeFilePlayer)*1000*1.0/(double)_duration;
            // Any pos above 0.999, including values past 1.0 (1 - 1.2 is negative), snaps to 1.0;
            // negatives and NaN fall to the else branch and become 0.0.
            if(pos > 0.0 &&  1.0 - pos < 0.001)
               pos = 1.0;
            else if(!(pos >= 0.0 && pos <= 1.0)){
                pos = 0.0 ;
                EOLogger.e(TAG , "exception pos");
            }
            return pos;

        }else
            return 0.0;
    }

    /**
     * 1. 从给定的filePath打开该音频文件，获取格式信息，初始化解码器；
     * 2. 开子线程循环解码，同时初始化native层的播放器
     * */
    @TargetApi(21)
    public boolean startPlay(String filePath) {
        try {
            _duration = 0 ;
            mediaExtractor = new MediaExtractor();
            mediaExtractor.setDataSource(filePath);
            for(int i = 0 ; i < mediaExtractor.getTrackCount() ; i++){
                MediaFormat mf = mediaExtractor.getTrackFormat(i) ;
                String mime = mf.getString(MediaFormat.KEY_MIME);
                // This runs for every track visited, but the loop breaks on the first audio track,
                // so the value kept is that track's duration.
                _duration = mf.getLong(MediaFormat.KEY_DURATION);
                if(mime.startsWith("audio")){
                    // Raises the decoder's input buffer limit to 204800 bytes on the format passed
                    // to configure.
                    mf.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE , 200*1024);
                    mediaExtractor.selectTrack(i);
                    mediaDecode = MediaCodec.createDecoderByType(mime);
                    mediaDecode.configure(mf,null,null,0);
                    break ;
                }
            }
        } catch (IOException e) {
            // A failed open or decoder creation leaves mediaDecode null, so the check below
            // reports the failure.
            e.printStackTrace();
        }
        if (mediaDecode == null) {
            EOLogger.e(TAG, "fail to create mediaDecode");
            return false ;
        }

        // A zero duration is rejected here because getCurrentPos divides by _duration.
        if( 0 >= _duration ) {
            EOLogger.e(TAG, "file duraion is 0");
            return false;
        }
        EOLogger.i(TAG , "file duration is " + _duration);
        // The decoder must be started before the thread begins dequeuing buffers.
        mediaDecode.start();
        decodeBufferInfo = new MediaCodec.BufferInfo();

        // Resetting both flags lets a later startPlay run a fresh decode loop.
        codedFinished = false;
        stopFlag = false;
        new Thread(new DecodeRunnable()).start();
        return true;
    }

    //停止播放
    public boolean stopPlay(){
        EOLogger.i(TAG , "stop player file:");
        // Stopping is asynchronous: the decode thread notices the flag, skips the end-of-play wait
        // and does the release and notification itself.
        stopFlag = true;
        return true;
    }

    @TargetApi(21)
    private class DecodeRunnable implements Runnable {

        @Override
        public void run() {

            while (!codedFinished && !stopFlag) {
                // The timeout is in microseconds, so the loop polls rather than blocks.
                int inputIndex = mediaDecode.dequeueInputBuffer(100);
                if (inputIndex >= 0) {
                    ByteBuffer dstBuf = mediaDecode.getInputBuffer(inputIndex);
                    dstBuf.clear();
                    int sampleSize = mediaExtractor.readSampleData(dstBuf, 0);
                    if (sampleSize < 0) {
                        // A negative size means the extractor has no more samples; the loop exits
                        // after this pass drains output.
                        codedFinished = true;

                    } else {
                        mediaDecode.queueInputBuffer(inputIndex, 0, sampleSize, 0, 0);
                        mediaExtractor.advance();
                        decodedSize += sampleSize;
                    }
                } else {
                    // No free input buffer yet; go on draining output and retry next pass.
                }
                //判断剩余存储空间是否充足，不充足，延迟一段时间循环再解码
                if (!stopFlag && _initNativeFlag && !nativeIsHaveEnoughSpace(decodeBufferInfo.size, nativeFilePlayer)) {
                    // This pre-check uses the size left from the previous output dequeue and
                    // sleeps for only one 300 ms period before draining output anyway.
                    try {
                        Thread.sleep(waitTimeMs);
                        ++waitCount;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                //应该在这个buffer依然还有剩余的数据存在的时候，不停的store.
                int outIndex = mediaDecode.dequeueOutputBuffer(decodeBufferInfo, 100);
                // End of stream skips the drain loop and goes straight to cleanup with
                // codedFinished set.
                if ((decodeBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    EOLogger.i(TAG, "OutputBuffer BUFFER_FLAG_END_OF_STREAM");
                    codedFinished = true;
                    break;
                }
                while (!stopFlag && outIndex >= 0) {
                    ByteBuffer outBuf = mediaDecode.getOutputBuffer(outIndex);
                    // The output sample rate and channel count are only known once decoded output
                    // exists, so the native player is created here rather than in startPlay.
                    if (!_initNativeFlag) {
                        MediaFormat info = mediaDecode.getOutputFormat(outIndex);
                        _sampleRate = info.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                        _channels = info.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                        nativeFilePlayer = nativeIntRes(_sampleRate, _channels);
                        _initNativeFlag = true;
                    }
                    if (mDirectBuffer != null) {
                        int capancity = mDirectBuffer.capacity();
                        if (decodeBufferInfo.size > capancity) {

                        }
                    }
                    // Decoded PCM is handed to native once it fits; until then this thread waits
                    // for native playback to free space.
                    while (!stopFlag && !nativeIsHaveEnoughSpace(decodeBufferInfo.size, nativeFilePlayer)) {
                        try {
                            Thread.sleep(waitTimeMs);
                            ++waitCount;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // If stop arrived during the wait, the data is dropped, but the buffer is
                    // still released below.
                    if (!stopFlag) {
                        nativeStorePcmData(outBuf, decodeBufferInfo.size, nativeFilePlayer);
                    }

                    outBuf.clear();
                    // Releasing returns the buffer to the codec, which otherwise runs out of
                    // output buffers; later dequeues wait up to 10 ms.
                    mediaDecode.releaseOutputBuffer(outIndex, false);
                    outIndex = mediaDecode.dequeueOutputBuffer(decodeBufferInfo, 10000);

                }
                // Format changes and empty polls are only logged; the outer loop then continues
                // feeding input.
                if(outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED){
                    MediaFormat info = mediaDecode.getOutputFormat();
                    EOLogger.e(TAG,"outputFormat sample rate: "+info.getInteger(MediaFormat.KEY_SAMPLE_RATE)+
                            "channels:"+info.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
                }else if(outIndex == MediaCodec.INFO_TRY_AGAIN_LATER){
                    EOLogger.e(TAG,"MediaCodec.INFO_TRY_AGAIN_LATER");
                }

            }
            //解码循环结束
            EOLogger.i(TAG, "vm file coded finished:" + codedFinished+",nativeFilePlayer："+nativeFilePlayer);
            // The wait for playback happens only when decoding ran to its end; a stop skips it.
            if(codedFinished && 0 != nativeFilePlayer){//表示解码完成，播放结束
                nativeDecodeFinished(nativeFilePlayer);
                //等待native层播放完成，等待次数随文件时长增加
                boolean nativeFinishedFlag ;
                // Polls every 100 ms for duration/100000 + 5 rounds; for a 60,000,000 µs file that
                // is 605 polls, about the file length plus half a second.
                for(int i = 0 ; i < (_duration/100000+5); i++){
                    nativeFinishedFlag = nativePlayFinished(nativeFilePlayer);
                    if(nativeFinishedFlag) {
                        EOLogger.i(TAG , "vm file is finished normally:" + i);
                        break;
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            //通知上层，底层播放结束
            EeoAudioManager.getInstance(null).notfiyFilePlayerFinished();
            //释放解码器资源
            if(nativeFilePlayer != 0)
                nativeReleaseRes(nativeFilePlayer);
            // The codec is stopped before it is released, and the field is nulled so later null
            // checks see it as gone.
            if (mediaDecode != null) {
                mediaDecode.stop();
                mediaDecode.release();
                mediaDecode = null;
            }
            if (mediaExtractor != null) {
                mediaExtractor.release();
                mediaExtractor = null;
            }
        }
    }

}
