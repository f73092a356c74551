package com.taobao.tixel.dom.v1;

/**
 * A picture over the video, drawn under its name.
 */
public interface ImageTrack extends ShardedTrack {
}
