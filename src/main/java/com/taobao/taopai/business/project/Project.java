package com.taobao.taopai.business.project;

import com.taobao.tixel.dom.Node2;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * An edit project: the document of tracks that the record, edit and export screens share.
 */
public interface Project extends java.io.Serializable {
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

    /** The group holding the project's tracks: the document's root. */
    default TrackGroup getRootTrack() {
        return getDocument().getDocumentElement();
    }

    /** The given group's tracks become the root's, in place of those it held. */
    default void setRootTrack(TrackGroup group) {
        TrackGroup root = getRootTrack();
        if (root == group) {
            return;
        }
        while (root.getFirstChild() != null) {
            root.removeChild(root.getFirstChild());
        }
        List<Node2> children = new ArrayList<>();
        for (Node2 child : group.getChildNodes()) {
            children.add(child);
        }
        for (Node2 child : children) {
            group.removeChild(child);
            root.appendChild(child);
        }
    }

    /** The quality the export encodes at (the link's publish_video_quality). */
    void setVideoEncodeQuality(String quality);

    /** Makes the project's folder ready for its files; false when it can't be made. */
    default boolean setUpWorkspace() {
        java.io.File dir = getProjectDir();
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }
}
