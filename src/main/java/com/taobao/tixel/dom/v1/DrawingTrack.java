package com.taobao.tixel.dom.v1;

import com.taobao.tixel.dom.Node2;

/**
 * A drawing (card or graffiti) over the video, placed at its view box origin.
 */
public interface DrawingTrack extends ShardedTrack {
    float getViewBoxX();

    float getViewBoxY();

    void setName(String name);

    Node2 appendChild(Node2 node);
}
