/*
 * Event with id 20037 carrying an enabled flag and a message in public fields; getParam returns
 * null.
 */
package com.taobao.android.detail.sdk.event.basic;

import com.taobao.android.trade.event.Event;

public class ToggleMessageEvent implements Event {

    public boolean enabled;

    public String message;

    @Override
    public int getEventId() {
        return 20037;
    }

    @Override
    public Object getParam() {
        return null;
    }

}
