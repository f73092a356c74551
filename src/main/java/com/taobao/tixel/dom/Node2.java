package com.taobao.tixel.dom;

/**
 * A node of a Tixel document: a track, a group of tracks, or a drawing element. A node is made by
 * its document's createNode and sits under at most one parent.
 */
public interface Node2 {
    Node2 getParentNode();

    NodeCollection<Node2> getChildNodes();
}
