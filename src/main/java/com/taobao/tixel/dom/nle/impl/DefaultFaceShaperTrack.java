package com.taobao.tixel.dom.nle.impl;

import com.taobao.tixel.dom.v1.FaceShaperTrack;

/**
 * Face shaper settings: 22 parameters (FaceShaperParams holds that many).
 */
public class DefaultFaceShaperTrack extends ParameterSetTrack implements FaceShaperTrack {

    public DefaultFaceShaperTrack() {
        super(22);
    }
}
