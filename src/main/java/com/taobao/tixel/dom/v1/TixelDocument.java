package com.taobao.tixel.dom.v1;

import com.taobao.tixel.dom.Document;

/**
 * A document of tracks: its element is the root track group, and it keeps the timeline's
 * duration in seconds.
 */
public interface TixelDocument extends Document {
    @Override
    TrackGroup getDocumentElement();

    float getDuration();

    void setDuration(float duration);

    /** The canvas size, in pixels; 0 until the document is given one. */
    int getWidth();

    int getHeight();

    void setCanvasSize(int width, int height);
}
