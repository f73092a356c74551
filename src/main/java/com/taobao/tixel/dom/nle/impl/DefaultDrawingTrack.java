package com.taobao.tixel.dom.nle.impl;

import com.taobao.tixel.dom.v1.DrawingTrack;

/**
 * A track of drawings laid out in a view box, turned about a pivot given as fractions of the
 * canvas. A view box without a size takes the canvas's.
 */
public class DefaultDrawingTrack extends AbstractTrack implements DrawingTrack {
    private String name;
    private int shardMask = -1;
    private float rotation;
    private float pivotX = 0.5f;
    private float pivotY = 0.5f;
    private float viewBoxX;
    private float viewBoxY;
    private float viewBoxWidth;
    private float viewBoxHeight;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getShardMask() {
        return shardMask;
    }

    public float getRotation() {
        return rotation;
    }

    public float getPivotX() {
        return pivotX;
    }

    public float getPivotY() {
        return pivotY;
    }

    @Override
    public float getViewBoxX() {
        return viewBoxX;
    }

    @Override
    public float getViewBoxY() {
        return viewBoxY;
    }

    public float getViewBoxWidth() {
        return viewBoxWidth;
    }

    public float getViewBoxHeight() {
        return viewBoxHeight;
    }
}
