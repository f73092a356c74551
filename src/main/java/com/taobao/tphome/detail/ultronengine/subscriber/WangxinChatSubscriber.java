package com.taobao.tphome.detail.ultronengine.subscriber;

import android.text.TextUtils;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.event.EventResult;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;

import app.support.ChatNavigator;
import app.support.NodeAccessor;
import app.support.OpenWangWangEvent;

/**
 * Registered for OpenWangWangEvent ("open_ww"). Opens the chat with the item's seller about the
 * item.
 */
public class WangxinChatSubscriber implements Event2 {

    private DetailCoreActivity activity;

    public WangxinChatSubscriber(DetailCoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public EventOutcome handleEvent(Event event) {
        // Assumes registration only for OpenWangWangEvent; another type throws ClassCastException.
        return openChat((OpenWangWangEvent) event);
    }

    /**
     * FAILURE when the page has no detail data or its seller has no user id.
     */
    public EventOutcome openChat(OpenWangWangEvent event) {
        if (activity.getDetailModel() == null || activity.getDetailModel().r == null) {
            return EventResult.FAILURE;
        }
        NodeBundle node = activity.getDetailModel().r;
        String sellerId = NodeAccessor.getSeller(node).data.getString("userId");
        if (TextUtils.isEmpty(sellerId)) {
            return EventResult.FAILURE;
        }
        ChatNavigator.openChat(activity, sellerId, node.h());
        return EventResult.SUCCESS;
    }

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }

}
