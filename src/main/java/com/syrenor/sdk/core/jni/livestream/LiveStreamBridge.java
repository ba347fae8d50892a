/*
 * Connects the native live-stream engine to a Java listener. create builds a bridge and registers
 * it with the native layer under a method name and JNI signature, after which the engine calls
 * onLiveStreamCallBack. That callback turns the stream id from text into a long and passes it,
 * with the event code, to whichever listener setListener last stored.
 */
package com.syrenor.sdk.core.jni.livestream;

import com.syrenor.sdk.core.dispatch.StringUtil;
import android.os.RemoteException;
import android.content.Context;

import com.syrenor.sdk.core.ContextHolder;
import com.syrenor.sdk.core.log.Logger;
import com.syrenor.sdk.core.callback.LiveStreamServiceCallback;
import com.syrenor.sdk.core.jni.INativeLiveStream;

public class LiveStreamBridge extends ContextHolder {

	private static final String logTag = Logger.getLogTag(LiveStreamBridge.class);
	private LiveStreamServiceCallback listener;

	protected LiveStreamBridge(Context ctx) {
		super(ctx);
	}

	public static LiveStreamBridge create(Context ctx) {
		LiveStreamBridge callback = new LiveStreamBridge(ctx);
		String methodName = "onLiveStreamCallBack";
		// JNI type descriptor for (int, String, int, int) returning Object; it has to match
		// onLiveStreamCallBack's parameter list exactly for the native side to resolve the method
		// by name.
		String methodSign = "(ILjava/lang/String;II)Ljava/lang/Object;";
		INativeLiveStream.setLiveStreamCallBackObj(callback, methodName,
				methodSign);
		return callback;
	}

	public void setListener(LiveStreamServiceCallback listener) {
		this.listener = listener;
	}

	/**
	 * Called by the native live-stream engine (registered by name in create): the event of a
	 * stream, whose id is the data.
	 */
	public Object onLiveStreamCallBack(int event, String data, int reason, int extra) {
		Logger.d(logTag, "onLiveStreamCallBack event %d stream %s", event, data);
		if (listener != null) {
			try {
				// 0L is passed as the fallback for a stream id that cannot be read as a number;
				// reason and extra are not forwarded to the listener.
				listener.onEvent(StringUtil.parseLong(data, 0L), event);
			} catch (RemoteException e) {
				Logger.printErrStackTrace(logTag, e, "live stream event %d", event);
			}
		}
		// The native caller always gets null back, whether or not a listener is set.
		return null;
	}

}
