package com.taobao.tixel.dom.nle.impl;

import com.taobao.tixel.dom.impl.AbstractElement;
import com.taobao.tixel.dom.nle.Track;

/**
 * Times of a track, in seconds.
 */
public abstract class AbstractTrack extends AbstractElement implements Track {

    private float startTime;

    private float inPoint;

    private float outPoint;

    @Override
    public float getStartTime() {
        return startTime;
    }

    @Override
    public void setStartTime(float startTime) {
        this.startTime = startTime;
    }

    @Override
    public float getInPoint() {
        return inPoint;
    }

    @Override
    public void setInPoint(float inPoint) {
        this.inPoint = inPoint;
    }

    @Override
    public float getOutPoint() {
        return outPoint;
    }

    @Override
    public void setOutPoint(float outPoint) {
        this.outPoint = outPoint;
    }
}
