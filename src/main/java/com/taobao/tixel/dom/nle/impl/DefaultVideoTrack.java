/*
 * A video track that stores its source path, original path, frame size, an object-fit code and a
 * volume. Of these, only the path, the original path and the volume have setters in this class.
 */
package com.taobao.tixel.dom.nle.impl;

import com.taobao.tixel.dom.v1.VideoTrack;

public class DefaultVideoTrack extends AbstractTrack implements VideoTrack {

    private String path;

    /**
     * Null until setOriginalPath is called, unlike DefaultImageTrack, which starts it as an empty
     * string.
     */
    private String originalPath;
    private int contentWidth;
    private int contentHeight;
    private int objectFit;
    /**
     * The volume is 1 when not set.
     */
    private float volume = 1;

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    /** The size of the video's frames, 0 while unknown. */
    public int getContentWidth() {
        return contentWidth;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    /** How the frames fit the canvas. */
    public int getObjectFit() {
        return objectFit;
    }

    @Override
    public String getOriginalPath() {
        return originalPath;
    }

    @Override
    public void setOriginalPath(String path) {
        this.originalPath = path;
    }
}
