package com.taobao.tixel.dom.v1;

/**
 * A track that plays an audio file, with the edit of its time range.
 */
public interface AudioTrack extends Track {
    TimeEdit getTimeEdit();

    String getPath();

    /** From 0 (silent) to 1 (as recorded). */
    float getVolume();

    boolean isMute();
}
