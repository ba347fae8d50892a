/*
 * Lazily creates one shared instance that hands classroom requests to the SDK's classroom manager.
 */
package com.syrenor.core;

import com.syrenor.sdk.ECDevice;
import com.syrenor.sdk.classroom.Classroom;

public class ClassroomProxy {

    private static ClassroomProxy instance;
    private ClassroomProxy(){

    }

    public static ClassroomProxy getInstance() {
        if (instance == null) {
            synchronized (ClassroomProxy.class) {
                if (instance == null) {
                    instance = new ClassroomProxy();
                }
            }
        }
        return instance;
    }


    public void sendClassroomMessage(long classid,String userid,String method, Classroom.ClassInfoCallback callback){
        Classroom classroom = ECDevice.getClassroomManager();
        // When the SDK has no classroom manager, the request is dropped and the callback is never
        // invoked.
        if(classroom == null) {
            return ;
        }
        // All four arguments go to leaveClass unchanged.
        classroom.leaveClass(classid,userid,method,callback);
    }


}
