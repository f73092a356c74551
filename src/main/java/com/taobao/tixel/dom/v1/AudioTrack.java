package com.taobao.tixel.dom.v1;

/**
 * A track that plays an audio file, with the edit of its time range.
 */
public interface AudioTrack extends Track {
    TimeEdit getTimeEdit();

    /** The audio file. */
    String getPath();
}
