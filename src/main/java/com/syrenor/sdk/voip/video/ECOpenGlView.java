/*
 * GLSurfaceView that, in either constructor, asks for an OpenGL ES 2.0 context and installs its
 * own ECOpenGlRender in dirty-only mode. Frames are therefore drawn only when the renderer calls
 * requestRender. isOpenGl and isOpenGlView are the same type check.
 */
package com.syrenor.sdk.voip.video;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;

/**
 * OpenGL view that shows call and conference video through its ECOpenGlRender.
 */
public class ECOpenGlView extends GLSurfaceView {

    private ECOpenGlRender renderer;

    public ECOpenGlView(Context context) {
        super(context);
        init();
    }

    public ECOpenGlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The context version must be set before setRenderer, and setRenderMode is valid only
        // after it, which fixes the order of these three calls.
        setEGLContextClientVersion(2);
        renderer = new ECOpenGlRender(this);
        setRenderer(renderer);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public ECOpenGlRender getRenderer() {
        return renderer;
    }

    public static boolean isOpenGl(View view) {
        return view instanceof ECOpenGlView;
    }

    public static boolean isOpenGlView(View view) {
        return isOpenGl(view);
    }
}
