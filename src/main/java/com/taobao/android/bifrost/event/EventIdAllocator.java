/*
 * Hands out id bases 1000 apart under a class lock: 0 on the first call, then 1000, then 2000.
 */
package com.taobao.android.bifrost.event;

public class EventIdAllocator {

    public static final int EVENT_ID_BASE_COMMON = 0;

    private static int counter = 0;

    public static final synchronized int nextBaseId() {
        int id = EVENT_ID_BASE_COMMON + 1000 * counter;
        counter++;
        return id;
    }

}
