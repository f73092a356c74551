package com.taobao.taopai.mediafw.impl;

/**
 * Keeps the decoded frames from start (inclusive) to end (exclusive), in microseconds, and moves
 * them so the range starts at 0. Frames before start are decoded only to reach it.
 */
public class TimeRangeFilter implements SeekPolicy {

    private final long start;

    private final long end;

    public TimeRangeFilter(long start, long end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public int filterSample(long timeUs, int flags) {
        if (timeUs < start) {
            return 1;
        }
        if (timeUs >= end) {
            return 2;
        }
        return 0;
    }

    @Override
    public long mapTimestamp(long timeUs) {
        return timeUs - start;
    }
}
