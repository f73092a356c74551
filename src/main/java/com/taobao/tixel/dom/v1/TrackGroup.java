package com.taobao.tixel.dom.v1;

import com.taobao.tixel.dom.Node2;

/**
 * A track made of the tracks under it.
 */
public interface TrackGroup extends Track {
    Node2 appendChild(Node2 node);

    Node2 insertChild(int index, Node2 node);

    Node2 removeChild(Node2 node);

    Node2 getFirstChild();

    Node2 getLastChild();
}
