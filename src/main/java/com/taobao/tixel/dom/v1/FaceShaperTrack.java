package com.taobao.tixel.dom.v1;

/**
 * Face shaper settings, one level a shape type.
 */
public interface FaceShaperTrack extends Track {
    float getAttribute(int index);

    float[] getParameterSet();
}
