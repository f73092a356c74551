/*
 * Stores an animation track's template source and its parameter values in an array addressed by
 * index.
 */
package com.taobao.tixel.dom.nle.impl;

import com.taobao.tixel.dom.nle.AnimationTrack;

/**
 * An animation track: template source and parameter values.
 */
public class DefaultAnimationTrack extends AbstractTrack implements AnimationTrack {
    private String sourceUri;
    /**
     * Starts empty, so setParameter or getParameter before setParameterCount throws
     * ArrayIndexOutOfBoundsException.
     */
    private Object[] parameters = new Object[0];

    @Override
    public void setSourceUri(String sourceUri) {
        this.sourceUri = sourceUri;
    }

    @Override
    public String getSourceUri() {
        return sourceUri;
    }

    @Override
    public void setParameterCount(int count) {
        // Replaces the array and drops any values set before, so call it before setting
        // parameters.
        parameters = new Object[count];
    }

    @Override
    public void setParameter(int index, Object value) {
        parameters[index] = value;
    }

    @Override
    public Object getParameter(int index) {
        return parameters[index];
    }
}
