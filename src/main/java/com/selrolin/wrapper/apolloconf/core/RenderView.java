/*
 * A member's video view: keyed, reset on release, exposing its SurfaceView.
 */
package com.selrolin.wrapper.apolloconf.core;

import android.view.SurfaceView;

public interface RenderView {

    void setViewId(String viewId);
    void reset();
    SurfaceView getSurfaceView();
}
