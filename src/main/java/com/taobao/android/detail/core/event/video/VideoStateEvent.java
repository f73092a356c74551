package com.taobao.android.detail.core.event.video;

import android.os.Bundle;

import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventOutcome;

import app.support.EventIdResolver;

/**
 * The video's state: posted on the page's bus as a question (VideoEventHelper.queryVideoState), and
 * the answer a video subscriber gives back, saying whether its video is ready to play.
 */
public class VideoStateEvent implements Event, EventOutcome {
    public boolean isReady;

    @Override
    public int getEventId() {
        return EventIdResolver.getEventId(VideoStateEvent.class);
    }

    @Override
    public Object getParam() {
        return null;
    }

    @Override
    public boolean isSuccess() {
        return true;
    }

    @Override
    public Bundle getData() {
        return null;
    }
}
