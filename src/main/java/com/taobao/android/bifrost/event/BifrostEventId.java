package com.taobao.android.bifrost.event;

/**
 * Ids of the kit's own events, one block from EventIdAllocator.
 */
public interface BifrostEventId {
    int EVENT_ID_BASE = EventIdAllocator.nextBaseId();
    int EVENT_ID_OPENURL = EVENT_ID_BASE + 1;
    int EVENT_ID_LIST_REFRESH = EVENT_ID_BASE + 2;
    int EVENT_ID_LIST_LOADMORE = EVENT_ID_BASE + 3;
    int EVENT_ID_ITEM_VIEW_STATE = EVENT_ID_BASE + 4;
    int EVENT_ID_DATA_LOAD_FINISH = EVENT_ID_BASE + 5;
    int EVENT_ID_LIST_TEMPLATE_LOADED = EVENT_ID_BASE + 6;
}
