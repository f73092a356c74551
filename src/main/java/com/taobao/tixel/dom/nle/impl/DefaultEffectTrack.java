package com.taobao.tixel.dom.nle.impl;

import com.taobao.tixel.dom.v1.EffectTrack;

/**
 * A held special effect: its id over the track's span.
 */
public class DefaultEffectTrack extends AbstractTrack implements EffectTrack {
    private int effect;

    @Override
    public int getEffect() {
        return effect;
    }

    @Override
    public void setEffect(int effect) {
        this.effect = effect;
    }
}
