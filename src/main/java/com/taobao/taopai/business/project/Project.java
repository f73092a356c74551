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

    /** Where the project's files go (its folder, else a temporary folder). */
    java.io.File getProjectDir();

    /** A recording setting kept with the project, such as the speed level; the default unless set. */
    int getSetting(String key, int defaultValue);

    void setSetting(String key, int value);

    /** The recorded audio's sample rate, in Hz. */
    default int getAudioSampleRate() {
        return 44100;
    }

    /** The video's size, in pixels. */
    default int getWidth() {
        return getDocument().getWidth();
    }

    default int getHeight() {
        return getDocument().getHeight();
    }
}
