/*
 * Event with a fixed id from BifrostEventId whose payload is the url string passed in.
 */
package com.taobao.android.bifrost.event;

public class OpenUrlEvent2 implements Event2 {

    public String url;

    public OpenUrlEvent2(String url) {
        this.url = url;
    }

    @Override
    public int getEventId() {
        return BifrostEventId.EVENT_ID_OPENURL;
    }

    @Override
    public Object getPayload() {
        return url;
    }
}
