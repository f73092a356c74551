/*
 * Load-more event with a fixed id from BifrostEventId, carrying the given CacheRequest as its
 * payload.
 */
package com.taobao.android.bifrost.event;

import app.support.CacheRequest;

public class LoadMoreEvent implements Event2 {

    CacheRequest data;

    public LoadMoreEvent(CacheRequest data) {
        this.data = data;
    }


    @Override
    public int getEventId() {
        return BifrostEventId.EVENT_ID_LIST_LOADMORE;
    }

    @Override
    public Object getPayload() {
        return data;
    }
}
