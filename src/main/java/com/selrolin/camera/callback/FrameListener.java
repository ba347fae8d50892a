/*
 * Callback that receives one frame as a byte array, along with its width and height.
 */
package com.selrolin.camera.callback;

public interface FrameListener {

    void onFrame(int width, int height, byte[] data);
}
