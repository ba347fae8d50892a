/*
 * Source of RenderViews: lends one per member key and takes it back on release.
 */
package com.selrolin.wrapper.apolloconf.core;

public interface ViewPool {

    RenderView obtainView(String key, int size);
    void recycleView(String key, RenderView renderView);
}
