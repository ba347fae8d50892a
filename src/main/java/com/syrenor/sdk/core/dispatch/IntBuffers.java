/*
 * Holds two int arrays that each start as eight zeros; the getters return and the setters replace
 * the stored references without copying.
 */
package com.syrenor.sdk.core.dispatch;

public class IntBuffers {
    private int[] bufferA;

    private int[] bufferB;

    public IntBuffers() {
        super();
        bufferA = new int[8];
        bufferB = new int[8];
    }

    public int[] getBufferA() {
        return bufferA;
    }

    public void setBufferA(int[] bufferA) {
        this.bufferA = bufferA;
    }

    public int[] getBufferB() {
        return bufferB;
    }

    public void setBufferB(int[] bufferB) {
        this.bufferB = bufferB;
    }

}
