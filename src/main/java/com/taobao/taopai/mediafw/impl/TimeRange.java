package com.taobao.taopai.mediafw.impl;

/**
 * A demuxer's reading range, in microseconds: reading starts at the sync sample before start and
 * the stream ends at the first sample at or after end. Sample times stay as read; the nodes
 * downstream (TimeRangeFilter, the sample queue's offset) move them to the output's time.
 */
public class TimeRange implements TimeEditor {

    private final long start;

    private final long end;

    public TimeRange(long start, long end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public long getStart() {
        return start;
    }

    @Override
    public long mapTime(long inputTimestamp) {
        return inputTimestamp;
    }

    @Override
    public int accumulate(long duration) {
        // read once: the range is not repeated
        return 3;
    }

    @Override
    public int checkSample(long ts, int trackIndex) {
        return ts >= end ? 3 : 0;
    }

    @Override
    public long toOutputTime(long ts) {
        return ts;
    }
}
