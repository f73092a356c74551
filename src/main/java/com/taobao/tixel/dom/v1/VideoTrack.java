package com.taobao.tixel.dom.v1;

/**
 * A track that plays a video file.
 */
public interface VideoTrack extends Track {
    String getPath();

    void setPath(String path);

    /** The volume of the video's own sound, from 0 (silent) to 1 (as recorded). */
    float getVolume();

    /**
     * The file the media was imported from; empty when it was captured.
     */
    String getOriginalPath();

    void setOriginalPath(String path);
}
