/*
 * Plain mutable holder describing one raw audio frame: its byte length, its sample count, its
 * sample rate, the num value and the call it belongs to. Every field starts at zero or null and
 * changes only through its setter. No setter checks its value against the others.
 */
package com.syrenor.sdk.media;

/**
 * Description of a raw audio frame handed out during a call.
 */
public class AudioCodec {

    private int length;
    private int samples;
    private int sampleRate;
    private int num;
    private String callId;

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getSamples() {
        return samples;
    }

    public void setSamples(int samples) {
        this.samples = samples;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }
}
