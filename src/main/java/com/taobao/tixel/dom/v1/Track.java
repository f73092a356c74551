package com.taobao.tixel.dom.v1;

import com.taobao.tixel.dom.Node2;
import com.taobao.tixel.dom.NodeCollection;
import com.taobao.tixel.dom.PropertyNode;

import java.util.Map;

/**
 * A span on the document's timeline, in seconds: it starts at startTime and plays its source from
 * inPoint to outPoint.
 */
public interface Track extends PropertyNode {
    /** A copy outside any parent; with deep, its children are copied too. */
    Node2 cloneNode(boolean deep);

    float getStartTime();

    void setStartTime(float startTime);

    float getInPoint();

    void setInPoint(float inPoint);

    float getOutPoint();

    void setOutPoint(float outPoint);

    NodeCollection<Node2> getChildNodes();

    boolean hasChildNodes();

    /** Values a draft keeps with the track; null until set. */
    default Map<String, String> getExtras() {
        return null;
    }

    default void setExtras(Map<String, String> extras) {
    }

    /** The name the track is told apart by; null when it has none. */
    default String getName() {
        return null;
    }
}
