/*
 * GLSurfaceView that shows the whiteboard document through DocumentRenderer and turns touches into
 * drawing, master sync and pinch scaling. onTouchEvent picks a mode from the touchState state
 * machine. dispatchTouch then handles the event for that mode and sets the next state; -1 marks a
 * finished gesture and is reset to 0 on the next event. Surface creation hands the AssetManager to
 * native code and registers a connectivity receiver held in static fields. Only the most recently
 * created view owns that receiver, and only the owner unregisters it on destruction.
 */
package com.syrenor.wbsssdk.view;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.syrenor.wbsssdk.ECWBSSError;
import com.syrenor.wbsssdk.DocumentOps;
import com.syrenor.wbsssdk.WbssSdk;
import com.syrenor.wbsssdk.core.WhiteboardImpl;
import com.syrenor.wbsssdk.core.jni.JCommon;

public class WbssUIView extends GLSurfaceView {

    // for view debug
    private static String TAG = "WbssUIView";

    private static IntentFilter connectivityFilter;
    private static ConnectivityReceiver connectivityReceiver;
    /**
     * Remembers which view registered the static receiver, so it can be unregistered through that
     * view's Context.
     */
    private static WbssUIView receiverOwner;

    public DocumentRenderer renderer;

    /**
     * Checked only on the press-then-move path while the whiteboard is active. When false, that
     * event is consumed and no stroke starts.
     */
    private boolean canDraw;

    private long lastDownTime; // for gesture detecting, such as double tap
    private long currentTime;
    private float downX; // for gesture detecting
    private float downY; // for gesture detecting

    // touch states: 0 none, 1 drawing, 2 sync to master, 3 scaling, -1 finished
    private int touchState;

    private Context context;

    private int sessionId;

    protected WbssUIView() {
        super(null);
    }

    public WbssUIView(Context context) {
        super(context);
        this.context = context;
        renderer = new DocumentRenderer();
        // Must come before setRenderer, which starts the GL thread; GLSurfaceView throws if the
        // version is set afterwards.
        setEGLContextClientVersion(2);
        setRenderer(renderer);
    }

    public void setIsCanDraw(boolean canDraw) {
        this.canDraw = canDraw;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A mode is chosen only from the idle state 0. Events in modes 1, 2 and 3 go straight to
        // dispatchTouch.
        if (touchState == 0) {

            if (event.getPointerCount() == 1) {

                float upX = event.getX();
                float upY = event.getY();

                // downX and downY are updated on every single-pointer event, so this compares
                // against the previous event. Example: previous point (100,100), now (103,104)
                // changes nothing; now (106,100) starts a gesture.
                if (downX - upX >= 5 || downX - upX <= -5 || downY - upY >= 5 || downY - upY <= -5) {
                    currentTime = System.currentTimeMillis();

                    // lastDownTime is set on each idle ACTION_DOWN. Example: down at t=1000 and
                    // moving at t=1300 enters drawing mode, while moving at t=1600 enters sync
                    // mode.
                    if (currentTime - lastDownTime < 500) { // double tap
                        if (WhiteboardImpl.active) { // drawing state, must sync, then draw
                            if (!WhiteboardImpl.resyncPending) {
                                // The pen is fetched for this view's session with the stored pen
                                // type. If canDraw is false, touchState stays 0 and later moves
                                // retry.
                                WbssSdk.getWhiteboard().getPen(sessionId, WhiteboardImpl.penType);
                            }
                            if (!canDraw) {
                                return true;
                            }
                        } else { // change page state
                            // When the whiteboard is inactive, the eraser is fetched instead and
                            // drawing mode still starts.
                            WbssSdk.getWhiteboard().getEraser(sessionId);
                        }
                        // synchronous drawing or page change
                        renderer.touchDown(event.getX(), event.getY());
                        touchState = 1;
                    } else { // is not double tap, then set back to sync to master state
                        WbssSdk.getWhiteboard().syncToMaster();
                        renderer.touchDown(event.getX(), event.getY());
                        touchState = 2;
                    }
                    lastDownTime = currentTime;
                }

                downX = upX;
                downY = upY;

            } else if (event.getPointerCount() == 2){

                // Two pointers switch to scaling. Resetting pinchScale to 1 keeps the scale factor
                // at 0 until a spacing is measured.
                touchState = 3;
                pinchScale = 1f;

            }

        } else if (touchState == -1) {
            touchState = 0;
        }

        // Runs for every event, using the state possibly just chosen above.
        dispatchTouch(touchState, event);

        return true;
    }

    private void dispatchTouch(int state, MotionEvent event) {

        if (state == 1) { // drawing

            // getAction is compared unmasked, so actions that carry a pointer index fall to
            // default.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastDownTime = System.currentTimeMillis();
                    touchState = 1;
                    renderer.touchDown(event.getX(), event.getY());
                    break;

                case MotionEvent.ACTION_MOVE:
                    touchState = 1;
                    renderer.touchMove(event.getX(), event.getY());
                    break;

                case MotionEvent.ACTION_UP:
                    renderer.touchUp(event.getX(), event.getY());
                    // -1 ends the stroke, and the next event resets the state to 0 before a new
                    // mode is chosen.
                    touchState = -1;
                    break;

                default:
                    break;
            }

            // This matters only in on-demand render mode; the default continuous mode draws frames
            // anyway.
            requestRender(); // request a redraw

        } else if (state == 3) { // scaling

            // With autoApply off, pinching ends at once and no scale is sent.
            if (!WhiteboardImpl.autoApply) {
                touchState = -1;
                return;
            }

            // Masking lets pointer down and up match whichever pointer index changed.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    touchState = 3;
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    initialPinchDistance = getFingerSpacing(event);
                    touchState = 3;
                    break;

                case MotionEvent.ACTION_MOVE:
                    float space = getFingerSpacing(event);
                    // A spacing of 10 pixels or less keeps the previous ratio, so nearly touching
                    // fingers do not change it.
                    if (space > 10f) {
                        pinchScale = space / initialPinchDistance;
                    }
                    touchState = 3;
                    break;

                case MotionEvent.ACTION_UP:
                    touchState = -1;
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    touchState = -1;
                    break;

            }

            // Sent on every scaling event, including the final up, with the view centre as pivot.
            // Example: fingers moving from 200 to 300 pixels apart give pinchScale 1.5 and a
            // factor of 0.01.
            final float factor = (pinchScale - 1) / 50;
            WbssSdk.getWhiteboard().scaleDocument(0, 0, factor, renderer.viewWidth / 2, renderer.viewHeight / 2, new DocumentOps.ScaleCallback() {

                @Override
                public void onResult(ECWBSSError error) {
                }
            });

        } else if (state == 2) { // single touch to sync master

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastDownTime = System.currentTimeMillis();
                    touchState = 2;
                    renderer.touchDown(event.getX(), event.getY());
                    break;

                case MotionEvent.ACTION_MOVE:
                    touchState = 2;
                    renderer.touchMove(event.getX(), event.getY());
                    break;

                case MotionEvent.ACTION_UP:
                    touchState = -1;
                    renderer.touchUp(event.getX(), event.getY());
                    break;

                default:
                    break;
            }

            // Runs after every event in this mode, including the final up.
            WbssSdk.getWhiteboard().syncToMaster();

        } else if (state == 0) { // no touch state

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastDownTime = System.currentTimeMillis();
                    downX = event.getX();
                    downY = event.getY();
                    touchState = 0;
                    break;

                case MotionEvent.ACTION_MOVE:
                    touchState = 0;
                    break;

                case MotionEvent.ACTION_UP:
                    // An up event with no gesture marks the state finished, so the next event
                    // starts from 0.
                    touchState = -1;
                default:
                    break;
            }

        }

    }

    private float pinchScale;

    private float initialPinchDistance;

    /**
     * Determine the space between the first two fingers
     */
    private static float getFingerSpacing(MotionEvent event) {
        // Uses pointer indices 0 and 1; points (0,0) and (3,4) give 5.
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Skipped in the layout editor. Otherwise each size change requests a capture of the next
        // frame at the full view size.
        if (!isInEditMode()) {
            renderer.setCaptureSize(w, h);
        }
    }

    public Bitmap getPictureRender() {
        // Returns the last captured frame, or null if none has been captured or the read failed.
        return renderer.getCapturedBitmap();
    }

    public void surfaceChanged(SurfaceHolder holder,
                               int format, int w, int h) {
        super.surfaceChanged(holder, format, w, h);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);

        if (connectivityFilter != null) {
            connectivityFilter = null;
        }

        // A receiver registered by an earlier view is removed through that view's Context before
        // this view registers its own.
        if (connectivityReceiver != null) {
            receiverOwner.context.unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }

        // The AssetManager is handed to native code on each surface creation.
        AssetManager mgr=context.getAssets();//得到AssetManager
        if(mgr==null)
        {
            Log.e("surfaceCreated", "mgr is null ");
        }
        else
            JCommon.setAssetMgr(mgr);

        connectivityFilter = new IntentFilter();
        connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is built with this view's sessionId as it stands when the surface is
        // created.
        connectivityReceiver = new ConnectivityReceiver(sessionId);
        context.registerReceiver(connectivityReceiver, connectivityFilter);
        receiverOwner = this;

    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);

        // Only the owning view unregisters, so destroying an older view's surface leaves a newer
        // view's receiver registered.
        if (context != null && connectivityReceiver != null && receiverOwner == this) {
            context.unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
            receiverOwner = null;
        }
    }

}
