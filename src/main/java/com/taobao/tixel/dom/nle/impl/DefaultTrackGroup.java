/*
 * A track group whose name and shard mask are settable fields; the mask starts at 0 and the name
 * at null.
 */
package com.taobao.tixel.dom.nle.impl;

import com.taobao.tixel.dom.v1.TrackGroup;

public class DefaultTrackGroup extends AbstractTrack implements TrackGroup {

    private int shardMask;

    private String name;

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setShardMask(int mask) {
        shardMask = mask;
    }

    @Override
    public int getShardMask() {
        return shardMask;
    }
}
