package com.taobao.android.cmykit.event;

import com.taobao.android.bifrost.event.EventIdAllocator;

import app.support.DyEventType;

/**
 * Ids of the community kit's events, one block from EventIdAllocator. The card events among them
 * arrive under EVENT_ID_DY_COMMON, told apart by the payload's eventId.
 */
public interface EventIds extends DyEventType {
    int EVENT_ID_CMY_BASE = EventIdAllocator.nextBaseId();
    int EVENT_ID_CLICK_COMMENT_INPUT = EVENT_ID_CMY_BASE + 1;
    int EVENT_ID_CLICK_COMMIT_COMMENT = EVENT_ID_CMY_BASE + 2;
    int EVENT_ID_CLICK_MY_HOME_FEEDS_CLICK = EVENT_ID_CMY_BASE + 3;
    int EVENT_ID_CLICK_MY_HOME_FEEDS_TAG = EVENT_ID_CMY_BASE + 4;
    int EVENT_ID_COMMENT_LONG_PRESS = EVENT_ID_CMY_BASE + 5;
    int EVENT_ID_COMMENT_JS_CALLBACK = EVENT_ID_CMY_BASE + 6;
    int EVENT_ID_UPDATA_COLLECTION = EVENT_ID_CMY_BASE + 7;
}
