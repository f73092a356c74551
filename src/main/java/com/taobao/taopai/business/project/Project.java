package com.taobao.taopai.business.project;

import com.taobao.tixel.dom.v1.TixelDocument;

/**
 * An edit project: the document of tracks that the record, edit and export screens share.
 */
public interface Project {
    TixelDocument getDocument();

    boolean hasProjectDir();

    /** The camera's recording state: 0 recording, 1 paused, -1 neither. */
    int getCameraState();

    /** The canvas size of the document, in pixels. */
    default int getWidth() {
        return getDocument().getWidth();
    }

    default int getHeight() {
        return getDocument().getHeight();
    }

    /** The quality the export encodes at (the link's publish_video_quality). */
    void setVideoEncodeQuality(String quality);
}
