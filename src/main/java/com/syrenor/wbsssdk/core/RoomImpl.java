/*
 * Singleton that forwards pen, eraser and line settings for a room to the JRoom native layer,
 * logging each call and returning the native integer result unchanged. init registers
 * onRoomCallBack with the engine by name and signature. Completions are settled through
 * DocumentImpl.deliverResult, so room and document requests share one serial-number registry.
 */
package com.syrenor.wbsssdk.core;

import com.syrenor.wbsssdk.ECWBSSColor;
import com.syrenor.wbsssdk.core.jni.JRoom;
import com.syrenor.wbsssdk.logging.Logger;

/**
 * Room operations backed by the JRoom native interface
 */
public class RoomImpl {



    private static final String TAG = Logger.tagFor(RoomImpl.class);
    private static RoomImpl instance;

    private RoomImpl(){

    }

    protected static RoomImpl getInstance(){
        if (instance == null){
            synchronized (RoomImpl.class){
                if (instance == null){
                    instance = new RoomImpl();
                }
            }
        }
        return instance;
    }

    protected static void init(){
        getInstance();
        // The signature means (int, int, int, String, int) returning void and must match
        // onRoomCallBack exactly, or the native side cannot find it.
        JRoom.setRoomCallBackParams( instance,
                "onRoomCallBack",
                "(IIILjava/lang/String;I)V");
    }


    /**
     * === Operate JNI Interface ===
     * */
    protected int setLineShape(int shape,int roomId){
        Logger.debug(TAG, "setLineShape shape is %d,roomId is %d",shape,roomId);
        return JRoom.setLineShape(shape,roomId);
    }

    protected int setLineSize(int lineSize,int roomId){
        Logger.debug(TAG, "setLineSize  is %d,roomId is %d",lineSize,roomId);
        return JRoom.setLineSize(lineSize,roomId);
    }

    protected int setLineColor(ECWBSSColor color, int roomId){
        // The color is split into separate red, green, blue and alpha integers because the native
        // call takes the components individually.
        int r = color.getRed();
        int g = color.getGreen();
        int b = color.getBlue();
        int alpha = color.getAlpha();
        Logger.debug(TAG,"setLineColor r is %d,g is %d ,b is %d",g,b,alpha);
        return JRoom.setLineColor(r,g,b,alpha,roomId);
    }

    protected int getPen(int roomId,int penType){
        Logger.debug(TAG,"getPen roomId is %d ,penTyoe is%d",roomId,penType);
        return JRoom.getPen(roomId,penType);
    }

    protected int getEraser(int roomId){
        Logger.debug(TAG,"getEraser bu roomId is %d",roomId);
        return JRoom.getEraser(roomId);
    }



    /**
     * Called by the native whiteboard engine (registered by name in init) with the answer to a
     * request: the callback registered under its serial number gets the result code.
     */
    public void onRoomCallBack(int event, int roomId, int serialNum, String data, int code) {
        Logger.debug(TAG, "onRoomCallBack event %d serialNum %d code %d", event, serialNum, code);
        // Only the serial number and code are used to find and complete the registered callback.
        DocumentImpl.deliverResult(serialNum, code);
    }

}
