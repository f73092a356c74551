// Stand-in for the trade event bus's subscriber answering the plain result i (obfuscated name j, detail SDK host).
package com.taobao.android.trade.event;

public interface j extends Event2<Event> {
    @Override
    i handleEvent(Event event);
}
