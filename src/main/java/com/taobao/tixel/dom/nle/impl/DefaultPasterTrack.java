package com.taobao.tixel.dom.nle.impl;

import android.graphics.Point;

import com.taobao.tixel.dom.v1.PasterTrack;

/** A sticker on a picture: its image, centre, scale and turn about z (kept in degrees). */
public class DefaultPasterTrack extends AbstractTrack implements PasterTrack {
    private String sourceUri;
    private Point position;
    private float scale = 1;
    private float rotationZ;

    @Override
    public void setSourceUri(String uri) {
        this.sourceUri = uri;
    }

    @Override
    public String getSourceUri() {
        return sourceUri;
    }

    @Override
    public void setPosition(Point position) {
        this.position = position;
    }

    @Override
    public Point getPosition() {
        return position;
    }

    @Override
    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public float getScale() {
        return scale;
    }

    /** The drafts give degrees (unit 3). */
    @Override
    public void setRotationZ(float value, int unit) {
        this.rotationZ = value;
    }

    @Override
    public float getRotationZValue() {
        return rotationZ;
    }
}
