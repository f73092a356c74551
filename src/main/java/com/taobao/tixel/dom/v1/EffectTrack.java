package com.taobao.tixel.dom.v1;

/**
 * A held special effect over a span of the timeline; effects are numbered from 401.
 */
public interface EffectTrack extends Track {
    int getEffect();

    void setEffect(int effect);
}
