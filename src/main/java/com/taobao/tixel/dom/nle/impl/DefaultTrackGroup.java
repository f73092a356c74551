package com.taobao.tixel.dom.nle.impl;

import com.taobao.tixel.dom.v1.TrackGroup;

public class DefaultTrackGroup extends AbstractTrack implements TrackGroup {

    private int shardMask;

    @Override
    public void setShardMask(int mask) {
        shardMask = mask;
    }

    @Override
    public int getShardMask() {
        return shardMask;
    }
}
