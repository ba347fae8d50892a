/*
 * Changes the tempo and pitch of an AMR voice file on a private background thread and reports a
 * result code to a listener. start stores the Parameters, takes a serial number from
 * NativeInterface and posts run, which decodes the source to a temporary WAV, applies
 * parameters.gain as tempo and parameters.level as pitch, processes into a second WAV and encodes
 * that back to AMR at parameters.value. release frees the native instance and quits the looper, so
 * it belongs after the last job. The static block loads the voicechange library when the class is
 * initialized.
 */
package com.syrenor.sdk.core.jni;

import android.os.HandlerThread;
import android.os.Looper;

import com.syrenor.sdk.Parameters;
import com.syrenor.sdk.core.dispatch.DigestUtil;
import com.syrenor.sdk.core.dispatch.TaskHandler;
import com.syrenor.sdk.core.log.Logger;

import java.io.File;

public final class ISoundTouch implements Runnable {

    private final static String tag = Logger.getTag(ISoundTouch.class);
    /**
     * Set once by newInstance in the constructor and zeroed by release; any call after release
     * passes 0 to native code.
     */
    long nativeHandle = 0;
    private volatile Looper looper;
    private TaskHandler handler;
	private ResultListener listener;
    private Parameters parameters;
    /**
     * -1 between jobs; start sets it and run puts it back to -1 after notifying the listener.
     */
    private int serialNumber = -1;

    public ISoundTouch(ResultListener l) {
        listener = l;
        nativeHandle = newInstance();
        HandlerThread started = new HandlerThread("ISoundTouch");
        started.start();
        looper = started.getLooper();
        handler = new TaskHandler(looper);
    }

    public void release() {
        deleteInstance(nativeHandle);
		nativeHandle = 0;
        if(looper != null){
            looper.quit();
        }
    }

    public void applyTempo(float tempo) {
        setTempo(nativeHandle, tempo);
    }

    public void applyPitch(float pitchSemiTones) {
        setPitchSemiTones(nativeHandle, pitchSemiTones);
	}

    public int getSerialNumber() {
        return serialNumber;
    }

    /**
     * Returns at once with the serial number; the outcome arrives later through
     * ResultListener.onResult carrying that same number.
     */
    public int start(Parameters parameters) {
        this.parameters = parameters;
        serialNumber = NativeInterface.getSerialNumber();
        handler.post(this);
        return serialNumber;
    }

    /**
     * 调速，及变调处理
     *
     * @param pathSource 待处理的文件
     * @param pathDst    处理好后输出的文件
     */
    public int convertFile(String pathSource, String pathDst) {
        return processFile(nativeHandle, pathSource, pathDst);
    }

    public static native String getErrorMsg();

    private static native long newInstance();

    private native void deleteInstance(long nativeHandle);

    private native void setTempo(long nativeHandle, float tempo);

    private native void setPitchSemiTones(long nativeHandle, float pitchSemiTones);

	private native int processFile(long nativeHandle, String pathSource, String pathDst);

    @Override
    public void run() {
        String srcPath = parameters.name;
        File srcFile = new File(srcPath);
        // Both temp names come from a digest of the source path and sit beside the source, so the
        // same source always maps to the same pair, which is why they are deleted before use.
        File wavFile = new File(srcFile.getParentFile(), "temp_in_" + DigestUtil.digest(srcPath.getBytes()) + ".wav");
        File outFile = new File(srcFile.getParentFile(), "temp_out_" + DigestUtil.digest(srcPath.getBytes()) + ".wav");
        wavFile.deleteOnExit();
        outFile.deleteOnExit();
        // Stays 200 only when decoding, processing and encoding all succeed; any of those failing
        // gives 170022 and any thrown exception gives 170011.
        int result = 200;
        try {
            wavFile.delete();
            outFile.delete();
            if (IMNativeInterface.DecodeAMRFileToWAVEFile(srcPath, wavFile.getAbsolutePath()) > 0) {
                applyTempo(parameters.gain);
                applyPitch(parameters.level);
                Logger.info(tag, "process file %s", parameters.name);
                long time = System.currentTimeMillis();
                int ret = convertFile(wavFile.getAbsolutePath(), outFile.getAbsolutePath());
                time = System.currentTimeMillis() - time;
                float duration = 0.001f * time;
                Logger.info(tag, "process file done, duration = %f", duration);
                if (ret != 0) {
                    String msg = getErrorMsg();
                    result = 170022;
                    Logger.info(tag, "Failure: %s", msg);
                } else {
                    if (IMNativeInterface.EncodeWAVEFileToAMRFile(outFile.getAbsolutePath(), parameters.value) <= 0) {
                        result = 170022;
                        Logger.error(tag, "Failure encode WAV to AMR");
                    }
                }
            } else {
                Logger.error(tag, "Failure encode AMR to WAV");
                result = 170022;
            }
        }catch (Exception e){
            Logger.error(tag, "mkdirs fail.");
            result = 170011;
        }finally {
            try {
                wavFile.delete();
                outFile.delete();
            }catch (Exception e){

            }
        }
        if (null != listener) {
            listener.onResult(serialNumber, result);
        }
        serialNumber = -1;
    }

	public interface ResultListener {

		//result 错误码
		void onResult(int seqnum, int result);
	}

    static {
        System.loadLibrary("voicechange");
    }
}
