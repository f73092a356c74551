package com.taobao.android.detail.sdk.event.video;

import android.view.View;

import com.taobao.android.trade.event.Event;
import com.taobao.avplayer.AvPlayerHolder;

/**
 * Event with the fixed id 28000 that carries a player holder, its view, a video source and four
 * edge values. getParam returns null, so handlers read the public fields instead.
 */
public class VideoPlayerEvent implements Event {
    public AvPlayerHolder  player;
    public View            playerView;
    public DetailVideoSource source;

    /**
     * Stored as passed, with no check that left is at most right or that top is at most bottom.
     */
    public int left;
    public int top;
    public int right;
    public int bottom;

    public VideoPlayerEvent(AvPlayerHolder player, View playerView, DetailVideoSource source,
                            int left, int top, int right, int bottom) {
        this.player = player;
        this.playerView = playerView;
        this.source = source;

        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public int getEventId() {
        return 28000;
    }

    @Override
    public Object getParam() {
        return null;
    }
}
