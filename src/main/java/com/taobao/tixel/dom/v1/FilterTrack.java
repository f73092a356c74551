package com.taobao.tixel.dom.v1;

/**
 * A colour filter: a palette (format 1) or a material folder (format 2), mixed in by its weight.
 */
public interface FilterTrack extends Track {
    String getColorPalettePath();

    int getMaterialFormat();

    float getWeight();
}
