package com.taobao.tixel.dom.v1;

import com.taobao.tixel.dom.Node2;

/**
 * A track made of the tracks under it.
 */
public interface TrackGroup extends Track {
    Node2 appendChild(Node2 node);

    Node2 insertChild(int index, Node2 node);

    /** Puts newChild where oldChild is; oldChild leaves the group. */
    Node2 replaceChild(Node2 newChild, Node2 oldChild);

    /** The views (shards) the group is drawn on; 0 is every view. */
    void setShardMask(int mask);

    int getShardMask();

    /** A name a group is found by among its siblings (ProjectUtil.findTrackGroup). */
    void setName(String name);

    String getName();

    Node2 removeChild(Node2 node);

    Node2 getFirstChild();

    Node2 getLastChild();
}
