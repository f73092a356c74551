/*
 * Keeps an image track's paths, size, position, orientation and crop rectangle in fields read
 * through the ImageTrack getters. Path, original path, name, orientation and crop have setters in
 * this class. Width, height and position are read here and start at 0.
 */
package com.taobao.tixel.dom.nle.impl;

import android.graphics.RectF;

import com.taobao.tixel.dom.v1.ImageTrack;

/**
 * A picture track: its file (and the one it was imported from), size, position, turn and crop.
 * The photo editor's drafts keep each page's picture in one.
 */
public class DefaultImageTrack extends AbstractTrack implements ImageTrack {
    private String name;
    private String path;
    /**
     * Starts as an empty string, not null, so getOriginalPath gives a string before
     * setOriginalPath runs; setOriginalPath(null) can still make it null.
     */
    private String originalPath = "";
    private float width;
    private float height;
    private float positionX;
    private float positionY;
    private int orientation;
    /**
     * Null until setCropRect; the RectF is held as passed, so later changes to that object show
     * here.
     */
    private RectF cropRect;

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getShardMask() {
        // A fixed -1 for every image track; the value is not stored.
        return -1;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public float getPositionX() {
        return positionX;
    }

    @Override
    public float getPositionY() {
        return positionY;
    }

    @Override
    public String getOriginalPath() {
        return originalPath;
    }

    @Override
    public void setOriginalPath(String path) {
        this.originalPath = path;
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public RectF getCropRect() {
        return cropRect;
    }

    @Override
    public void setCropRect(RectF rect) {
        this.cropRect = rect;
    }
}
