/*
 * Static helpers that each build one video event and post it through EventCenter together with the
 * caller's callback. Every helper returns without posting when the Context is null, and in that
 * case the callback is never handed on.
 */
package com.taobao.android.detail.sdk.event.video;

import android.content.Context;

import com.taobao.android.trade.event.EventCallback;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.avplayer.AvPlayerHolder;

public class VideoEvents {

    public static void postVideoToggle(Context ctx, EventCallback callback, boolean enabled) {
        if (ctx == null) {
            return;
        }
        // The flag travels on the event's own field, because the event's getParam returns null.
        VideoToggleEvent event = new VideoToggleEvent(enabled);
        EventCenter.postEvent(ctx, event, callback);
    }

    public static void postVideoPlayer(Context ctx, AvPlayerHolder holder,
                                       EventCallback callback,
                                       DetailVideoSource source,
                                       int left, int top, int right, int bottom) {
        // The holder must be non-null because the player view is read from it at post time. The
        // four ints pass through unchanged as left, top, right and bottom.
        if (holder == null || ctx == null) {
            return;
        }
        VideoPlayerEvent event = new VideoPlayerEvent(holder, holder.getView(),
                                                      source, left, top, right, bottom);
        EventCenter.postEvent(ctx, event, callback);
    }

    public static void postVideoReset(Context ctx, EventCallback callback) {
        if (ctx == null) {
            return;
        }
        VideoResetEvent event = new VideoResetEvent();
        EventCenter.postEvent(ctx, event, callback);
    }

    public static void postVideoFullscreen(Context ctx, EventCallback callback) {
        if (ctx == null) {
            return;
        }
        VideoFullscreenEvent event = new VideoFullscreenEvent();
        EventCenter.postEvent(ctx, event, callback);
    }
}
