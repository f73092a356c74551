package com.alibaba.android.cart.kit.track;

import com.taobao.android.trade.event.EventOutcome;

/**
 * Handles the cart's tracked actions handed to it.
 */
public abstract class CartTrackSubscriber {

    public EventOutcome handleEvent(CartTrackEvents event) {
        return handleTrack(event);
    }

    protected abstract EventOutcome handleTrack(CartTrackEvents event);
}
