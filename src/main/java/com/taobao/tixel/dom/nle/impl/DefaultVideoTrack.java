package com.taobao.tixel.dom.nle.impl;

import com.taobao.tixel.dom.v1.VideoTrack;

public class DefaultVideoTrack extends AbstractTrack implements VideoTrack {

    private String path;

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public void setPath(String path) {
        this.path = path;
    }
}
