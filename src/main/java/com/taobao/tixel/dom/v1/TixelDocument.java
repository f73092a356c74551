package com.taobao.tixel.dom.v1;

import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.Metadata;

import java.io.Serializable;

/**
 * A document of tracks: its element is the root track group, and it keeps the timeline's
 * duration in seconds.
 */
public interface TixelDocument extends Document, Serializable {
    @Override
    TrackGroup getDocumentElement();

    float getDuration();

    void setDuration(float duration);

    /** The canvas size, in pixels; 0 until the document is given one. */
    int getWidth();

    int getHeight();

    void setCanvasSize(int width, int height);

    Metadata getMetadata();

    void setMetadata(Metadata metadata);
}
