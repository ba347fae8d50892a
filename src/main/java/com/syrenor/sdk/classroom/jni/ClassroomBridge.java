package com.syrenor.sdk.classroom.jni;

import android.content.Context;

import com.syrenor.sdk.classroom.service.ClassroomServiceCallback;

public class ClassroomBridge {
	
	private Context mContext;
	private ClassroomServiceCallback mCallback;
	
	public ClassroomBridge(Context context) {
		mContext = context;
	}

	public static ClassroomBridge create(Context context) {
		ClassroomBridge bridge = new ClassroomBridge(context);
		// Hands this bridge to native code with the name and JNI descriptor of the callback, which
		// takes (int, String, int, int) and returns Object.
		INativeClassroom.setCallBackObj(bridge, "onClassroomServiceEventReceive", "(ILjava/lang/String;II)Ljava/lang/Object;");
		return bridge;
	}
	
	public void setCallback(ClassroomServiceCallback callback) {
		mCallback = callback;
	}
	
	/**
	 * Called by the native classroom library for every event: the answer to a request (by serial
	 * number and reason code) or a push, with its JSON data.
	 */
	public Object onClassroomServiceEventReceive(int event, String data, int serialNum, int reason) {
		if (mCallback != null) {
			mCallback.onClassroomEvent(event, data, serialNum, reason);
		}
		return null;
	}

}
