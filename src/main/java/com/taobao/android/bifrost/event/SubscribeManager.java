package com.taobao.android.bifrost.event;

import android.app.Activity;

import app.support.CacheSaveHandler;
import app.support.CacheUpdateHandler;
import app.support.UrlOpenHandler;

/**
 * Subscribes the list's own handlers to a page's event center: refresh and load-more requests go
 * through the request cache, open-url events open the page from the activity.
 */
public class SubscribeManager {

    private static final CacheSaveHandler refreshHandler = new CacheSaveHandler();
    private static final CacheUpdateHandler loadMoreHandler = new CacheUpdateHandler();

    /**
     * The activity's own center, the one its views and EventCenterRegistry.post(activity, …) reach.
     */
    public static void init(Activity activity) {
        subscribe(EventCenterRegistry.getInstance(activity), activity);
    }

    /**
     * The center of one render instance, named by its cache key.
     */
    public static void subscribe(Activity activity, String cacheKey) {
        subscribe(EventCenterRegistry.getInstance(cacheKey), activity);
    }

    private static void subscribe(EventCenter center, Activity activity) {
        if (center == null) {
            return;
        }
        center.subscribe(BifrostEventId.EVENT_ID_LIST_REFRESH, refreshHandler);
        center.subscribe(BifrostEventId.EVENT_ID_LIST_LOADMORE, loadMoreHandler);
        center.subscribe(BifrostEventId.EVENT_ID_OPENURL, new UrlOpenHandler(activity));
    }
}
