package com.taobao.android.detail.core.event.video;

import android.content.Context;

import com.taobao.android.trade.event.EventCallback;
import com.taobao.android.trade.event.EventCenter;

/**
 * Asks the page's video subscribers for the video's state; each answer reaches the callback.
 */
public class VideoEventHelper {

    public static void queryVideoState(Context context, EventCallback<VideoStateEvent> callback) {
        EventCenter.postEvent(context, new VideoStateEvent(), callback);
    }
}
