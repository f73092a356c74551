package com.taobao.tixel.dom.nle.impl;

import com.taobao.tixel.dom.Node2;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

/**
 * The document the editor builds: a root track group and the timeline's duration. createNode makes the track kinds the document knows, and null for any other.
 */
public class DefaultTixelDocument implements TixelDocument {

    private final TrackGroup root = new DefaultTrackGroup();

    private float duration;

    @Override
    public <T extends Node2> T adoptNode(T node) {
        return node;
    }

    @Override
    public <T extends Node2> T createNode(Class<T> cls) {
        Node2 node;
        if (cls == VideoTrack.class) {
            node = new DefaultVideoTrack();
        } else if (cls == TrackGroup.class) {
            node = new DefaultTrackGroup();
        } else {
            return null;
        }
        return cls.cast(node);
    }

    @Override
    public TrackGroup getDocumentElement() {
        return root;
    }

    @Override
    public <T> T getFactory(Class<T> cls) {
        return null;
    }

    @Override
    public float getDuration() {
        return duration;
    }

    @Override
    public void setDuration(float duration) {
        this.duration = duration;
    }
}
