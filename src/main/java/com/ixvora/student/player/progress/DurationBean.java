package com.ixvora.student.player.progress;

/**
 * One stretch of watching: its start and end, in milliseconds since the epoch. A record keeps a
 * list of them, stored as JSON.
 */
public class DurationBean {
    private long startTime;
    private long endTime;

    public DurationBean(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
