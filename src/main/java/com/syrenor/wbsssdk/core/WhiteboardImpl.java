/*
 * Singleton implementing WhiteboardApi on top of RoomImpl and DocumentImpl. Its first creation
 * initializes both and registers their native callbacks before the instance exists. The line
 * setters remember the last values and room so restoreSettings can reapply them. The document
 * operations call the native layer and parse its response: on success the caller's callback is
 * registered for DocumentImpl.deliverResult, and on failure the error is posted to the callback
 * after 500 ms. The static flags penType, active and resyncPending are shared process-wide: getPen
 * sets active and clears resyncPending, getEraser clears active, and syncToMaster sets
 * resyncPending.
 */
package com.syrenor.wbsssdk.core;

import com.syrenor.wbsssdk.DocumentOps.ScaleCallback;
import com.syrenor.wbsssdk.DocumentOps.ZoomCallback;
import com.syrenor.wbsssdk.ECWBSSColor;
import com.syrenor.wbsssdk.ECWBSSError;
import com.syrenor.wbsssdk.WhiteboardApi;
import com.syrenor.wbsssdk.core.runtime.DelayedTaskRunner;
import com.syrenor.wbsssdk.core.service.CallbackRegistry;
import com.syrenor.wbsssdk.core.service.ServiceResponse;
import com.syrenor.wbsssdk.logging.Logger;
import com.syrenor.wbsssdk.logging.SdkUtils;

/**
 * This is WhiteboardImpl
 *
 */
public class WhiteboardImpl implements WhiteboardApi {
    private static final String TAG = Logger.tagFor(WhiteboardImpl.class);
    private static volatile WhiteboardImpl instance = null;

    private RoomImpl roomImpl;
    private DocumentImpl docImpl;

    /**
     * Last pen type requested through getPen; it starts at 1.
     */
    public static int penType = 1;

    public static boolean active = true;

    /**
     * Set by syncToMaster and cleared by the next getPen.
     */
    public static boolean resyncPending = false;

    public static boolean autoApply = true;

    /**
     * Zero and null in these fields mean "never set", which is how restoreSettings decides what to
     * reapply.
     */
    public int lineSize;
    public ECWBSSColor lineColor;
    public int shapeType;
    public int roomId;

    private WhiteboardImpl(RoomImpl roomImpl, DocumentImpl docImpl){
        this.roomImpl = roomImpl;
        this.docImpl = docImpl;
    }

    protected static WhiteboardImpl getInstance(){
        if (instance == null){
            synchronized (WhiteboardImpl.class){
                if (instance == null){
                    // Both init calls run before the instance is published, so native callbacks
                    // are registered before any caller can issue a request.
                    RoomImpl.getInstance();
                    RoomImpl.init();

                    DocumentImpl.getInstance();
                    DocumentImpl.init();

                    instance = new WhiteboardImpl(RoomImpl.getInstance(), DocumentImpl.getInstance());
                }
            }
        }
        return instance;
    }

    public int setLineColor(ECWBSSColor color, int roomId) {
        this.roomId = roomId;
        this.lineColor = color;

        return roomImpl.setLineColor(color,roomId);
    }

    public int setLineShape(int shape,int roomId) {
        this.roomId = roomId;
        this.shapeType = shape;
        Logger.debug(TAG,"setLineSize by shape is %d,roomId is %d ",shape,roomId);
        return roomImpl.setLineShape(shape,roomId);
    }

    public int setLineSize(int lineSize, int roomId) {
        this.roomId = roomId;
        this.lineSize = lineSize;
        Logger.debug(TAG,"setLineSize by lineSize is %d,roomId is %d ",lineSize,roomId);
        return roomImpl.setLineSize(lineSize,roomId);
    }

    @Override
    public int getPen(int roomId, int penType) {
        // The flags are static, so writing through this changes them for the whole process.
        this.penType = penType;
        this.active = true;
        this.resyncPending = false;
        return roomImpl.getPen(roomId,penType);
    }

    @Override
    public int getEraser(int roomId) {
        this.active = false;
        return roomImpl.getEraser(roomId);
    }

    @Override
    public void setZoomState(int type, final ZoomCallback zoomCallback) {
        ServiceResponse response = ServiceResponse.parse(docImpl.setZoomState(type));
        if(response.isSuccess()){
            // A null callback is still registered on success; deliverResult then finds it matches
            // neither callback type and calls nothing.
            CallbackRegistry.register(response,new CallbackRegistry.CallbackEntry(null,zoomCallback));
        }else{
            int code = response.getCode();
            if(zoomCallback != null){
                final ECWBSSError error = SdkUtils.errorFromCode(code);
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        zoomCallback.onResult(error);
                        Logger.debugUiSuccessMismatch(TAG);
                    }
                };
                // On failure the error reaches the callback 500 ms later on DelayedTaskRunner,
                // never synchronously; a null callback means the error is dropped.
                DelayedTaskRunner.postDelayed(run,500L);
            }
        }
    }

    @Override
    public void scaleDocument(int docId, int pageId, float scale, int limitWidth, int limitHeight, final ScaleCallback callback) {
        // The arguments go to docImpl.scale positionally: docId, pageId, scale, then the two int
        // values.
        ServiceResponse response = ServiceResponse.parse(docImpl.scale(docId,pageId,scale,limitWidth,limitHeight));
        if(response.isSuccess()){
            CallbackRegistry.register(response,new CallbackRegistry.CallbackEntry(null,callback));

        }else{
            int code = response.getCode();
            if(callback != null){
                final ECWBSSError error = SdkUtils.errorFromCode(code);
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(error);
                        Logger.debugUiSuccessMismatch(TAG);
                    }
                };
            // Same failure path as setZoomState: the error is delivered after 500 ms, and only
            // when a callback was given.
            DelayedTaskRunner.postDelayed(run,500L);
            }
        }
    }

    /**
     * Leaves the local drawing to follow the master's board; the next getPen ends it.
     */
    @Override
    public void syncToMaster() {
        resyncPending = true;
    }

    @Override
    public void restoreSettings() {
        // A roomId of 0 means no line setter has run, so there is nothing to restore.
        if(roomId == 0){
            return;
        }
        // Values are reapplied through the setters in the order size, color, shape; each setter
        // stores the same value again. A size or shape of 0 is treated as unset and cannot be
        // restored.
        if(lineSize != 0){
            setLineSize(lineSize,roomId);
        }
        if(lineColor != null){
            setLineColor(lineColor,roomId);
        }
        if(shapeType != 0){
            setLineShape(shapeType,roomId);
        }
    }
}
