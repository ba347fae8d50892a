package com.syrenor.sdk.core.voip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * SurfaceView base of the SDK's camera preview.
 */
public class ObservableSurfaceView extends SurfaceView {

    public ObservableSurfaceView(Context context) {
        super(context);
    }

    public ObservableSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean cameraAllocationFailed;

    /** Old devices need the push-buffer surface type for a camera preview. */
    @SuppressWarnings("deprecation")
    protected void setNeedSetType(boolean needSetType) {
        if (needSetType) {
            getHolder().setType(android.view.SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    /** Called when no camera could be given to this preview. */
    public void onCameraAllocationFailed() {
        cameraAllocationFailed = true;
    }

    public boolean isCameraAllocationFailed() {
        return cameraAllocationFailed;
    }
}
