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

    /**
     * The parameter at an index; 0 for an index the set does not have.
     */
    public float getAttribute(int index) {
        return index >= 0 && index < parameterSet.length ? parameterSet[index] : 0;
    }
}
