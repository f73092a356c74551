/*
 * Base of the timeline tracks. It keeps the start time, the in and out points and a string map of
 * extras as plain fields, which subclasses expose through the Track accessors. Each setter stores
 * its value as given.
 */
package com.taobao.tixel.dom.nle.impl;

import com.taobao.tixel.dom.impl.AbstractElement;
import com.taobao.tixel.dom.nle.Track;

import java.util.Map;

/**
 * Times of a track, in seconds.
 */
public abstract class AbstractTrack extends AbstractElement implements Track {

    private float startTime;

    private float inPoint;

    private float outPoint;

    /**
     * Null until setExtras is called; the map is held as passed, not copied.
     */
    private Map<String, String> extras;

    @Override
    public Map<String, String> getExtras() {
        return extras;
    }

    @Override
    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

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
