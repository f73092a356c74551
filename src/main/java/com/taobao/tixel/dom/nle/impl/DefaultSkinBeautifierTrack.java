package com.taobao.tixel.dom.nle.impl;

/**
 * Skin beautifier settings: two parameters (the compositor's SkinBeautifierState reads both).
 */
public class DefaultSkinBeautifierTrack extends ParameterSetTrack {

    public DefaultSkinBeautifierTrack() {
        super(2);
    }
}
