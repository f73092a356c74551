/*
 * Holds a filter track's palette or material path, an integer format code and a weight, set
 * through the setters and read through the FilterTrack getters.
 */
package com.taobao.tixel.dom.nle.impl;

import com.taobao.tixel.dom.v1.FilterTrack;

/**
 * A colour filter track: its palette or material folder, format and weight.
 */
public class DefaultFilterTrack extends AbstractTrack implements FilterTrack {
    private String colorPalettePath;
    private int materialFormat;
    /**
     * The weight is 1 unless set; the format starts at 0 and the path at null.
     */
    private float weight = 1;

    @Override
    public String getColorPalettePath() {
        return colorPalettePath;
    }

    public void setColorPalettePath(String colorPalettePath) {
        this.colorPalettePath = colorPalettePath;
    }

    @Override
    public int getMaterialFormat() {
        return materialFormat;
    }

    public void setMaterialFormat(int materialFormat) {
        this.materialFormat = materialFormat;
    }

    @Override
    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }
}
