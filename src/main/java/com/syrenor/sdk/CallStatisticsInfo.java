/*
 * Plain holder for one report of call statistics. Each figure is an int field with a getter and
 * setter, none is checked or derived from another, and every field reads 0 until it is set.
 */
package com.syrenor.sdk;

/**
 * Statistics of a call: losses, jitter, round trip and traffic counters.
 */
public class CallStatisticsInfo {

    /**
     * The two loss figures are stored side by side with no link, so setting one leaves the other
     * unchanged.
     */
    private int fractionLost;
    private int cumulativeLost;
    private int extendedMax;
    private int jitterSamples;
    /**
     * Stored exactly as the setter receives it; nothing here converts or bounds it.
     */
    private int rttMs;
    /**
     * Being int, each traffic counter tops out at 2147483647 and cannot hold a larger count.
     */
    private int bytesSent;
    private int packetsSent;
    private int bytesReceived;
    private int packetsReceived;

    public int getFractionLost() {
        return fractionLost;
    }

    public void setFractionLost(int fractionLost) {
        this.fractionLost = fractionLost;
    }

    public int getCumulativeLost() {
        return cumulativeLost;
    }

    public void setCumulativeLost(int cumulativeLost) {
        this.cumulativeLost = cumulativeLost;
    }

    public int getExtendedMax() {
        return extendedMax;
    }

    public void setExtendedMax(int extendedMax) {
        this.extendedMax = extendedMax;
    }

    public int getJitterSamples() {
        return jitterSamples;
    }

    public void setJitterSamples(int jitterSamples) {
        this.jitterSamples = jitterSamples;
    }

    public int getRttMs() {
        return rttMs;
    }

    public void setRttMs(int rttMs) {
        this.rttMs = rttMs;
    }

    public int getBytesSent() {
        return bytesSent;
    }

    public void setBytesSent(int bytesSent) {
        this.bytesSent = bytesSent;
    }

    public int getPacketsSent() {
        return packetsSent;
    }

    public void setPacketsSent(int packetsSent) {
        this.packetsSent = packetsSent;
    }

    public int getBytesReceived() {
        return bytesReceived;
    }

    public void setBytesReceived(int bytesReceived) {
        this.bytesReceived = bytesReceived;
    }

    public int getPacketsReceived() {
        return packetsReceived;
    }

    public void setPacketsReceived(int packetsReceived) {
        this.packetsReceived = packetsReceived;
    }
}
