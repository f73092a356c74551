// Stand-in for the trade event bus's page center (obfuscated name d): a page's events posted through its EventCenter.
package com.taobao.android.trade.event;

import android.content.Context;

public class d {
    private final EventCenter center;

    public d(Context context) {
        center = EventCenter.from(context);
    }

    public void a(Event event) {
        center.postEvent(event);
    }

    public void post(Event event) {
        a(event);
    }
}
