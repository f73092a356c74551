package com.taobao.tixel.dom.v1;

/**
 * Skin beautifier settings: attribute 0 whitening, 1 smoothing.
 */
public interface SkinBeautifierTrack extends Track {
    float getAttribute(int index);
}
