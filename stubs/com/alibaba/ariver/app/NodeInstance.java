// Stand-in for the mini-app engine (Ariver, a host this build has not): the ids of the engine's nodes (apps, pages,
// renders), one new id a call.
package com.alibaba.ariver.app;

import java.util.concurrent.atomic.AtomicLong;

public class NodeInstance {

    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    public static long generateNodeId() {
        return NEXT_ID.getAndIncrement();
    }
}
