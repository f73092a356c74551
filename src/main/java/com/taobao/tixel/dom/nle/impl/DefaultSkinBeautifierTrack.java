package com.taobao.tixel.dom.nle.impl;

import com.taobao.tixel.dom.v1.SkinBeautifierTrack;

/**
 * Skin beautifier settings: two parameters (the compositor's SkinBeautifierState reads both).
 */
public class DefaultSkinBeautifierTrack extends ParameterSetTrack implements SkinBeautifierTrack {

    public DefaultSkinBeautifierTrack() {
        super(2);
    }
}
