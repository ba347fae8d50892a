/*
 * Declares the static native calls of the classroom library. setCallBackObj registers a Java
 * object, a method name and a JNI signature for the library to call back, as
 * ClassroomBridge.create does with onClassroomServiceEventReceive. Each request method passes a
 * native handle, a student id and a class id, and returns a String.
 */
package com.syrenor.sdk.classroom.jni;

public class INativeClassroom {
  

    /* 	
    * 设置CallBack信息
    * @param obj
    * @param strCallBackName
    * @param strCallBackSign
    */
    public static native void setCallBackObj(Object obj,String strCallBackName,String strCallBackSign);
	
	public static native String enterClass(long handle, String strStudentId,String strClassId);
	public static native String leaveClassReq(long handle, String strStudentId,String strClassId);
	
	//同步互动信息
	public static native String syncInteractiveInfoReq(long handle, String strStudentId,String ClassId);
	//同步课件信息
    public static native String syncCoursewareInfoReq(long handle, String strStudentId,String ClassId);
	public static native String beginClassReq(long handle, String strStudentId,String ClassId);
	public static native String endClassReq(long handle, String strStudentId,String ClassId);
}
