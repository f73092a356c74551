package com.taobao.tixel.dom.nle.impl;

/**
 * Face shaper settings: 22 parameters (FaceShaperParams holds that many).
 */
public class DefaultFaceShaperTrack extends ParameterSetTrack {

    public DefaultFaceShaperTrack() {
        super(22);
    }
}
