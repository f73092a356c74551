package com.taobao.tixel.dom.nle.impl;

/**
 * A track that carries a fixed number of float parameters for the renderer.
 */
public abstract class ParameterSetTrack extends AbstractTrack {

    private final float[] parameterSet;

    protected ParameterSetTrack(int count) {
        parameterSet = new float[count];
    }

    /**
     * The parameters themselves, not a copy.
     */
    public float[] getParameterSet() {
        return parameterSet;
    }
}
