package com.taobao.tixel.dom.v1;

/**
 * A named track shown only on the shards (views) whose bits its mask shares.
 */
public interface ShardedTrack extends Track {
    String getName();

    int getShardMask();
}
