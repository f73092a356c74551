package com.taobao.taopai.mediafw.impl;

/**
 * Maps a source's media time onto the output's: where reading starts, how a sample's time maps,
 * and what to do with a sample (0 keep, 1 past the range end, 2 before its start, 3 output
 * complete).
 */
public interface TimeEditor {

    long getStart();

    long mapTime(long inputTimestamp);

    int accumulate(long duration);

    int checkSample(long ts, int trackIndex);

    long toOutputTime(long ts);
}
