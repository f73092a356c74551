package com.taobao.tixel.dom.v1;

/**
 * A drawing (card or graffiti) over the video, placed at its view box origin.
 */
public interface DrawingTrack extends ShardedTrack {
    float getViewBoxX();

    float getViewBoxY();
}
