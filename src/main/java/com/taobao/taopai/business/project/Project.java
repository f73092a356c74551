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
}
