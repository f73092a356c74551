/*
 * Refresh event whose payload is the public data field, which stays null until a caller sets it.
 */
package com.taobao.android.bifrost.event;

import app.support.CacheRequest;

public class RefreshEvent implements Event2 {

    public CacheRequest data;

    @Override
    public int getEventId() {
        return BifrostEventId.EVENT_ID_LIST_REFRESH;
    }

    @Override
    public Object getPayload() {
        return data;
    }
}
