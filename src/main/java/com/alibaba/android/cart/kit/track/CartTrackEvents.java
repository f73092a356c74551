package com.alibaba.android.cart.kit.track;

import android.content.Context;

import com.alibaba.android.cart.kit.core.AbsCartEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * One tracked action of a cart row: the engine it happened in, its key and the row's data.
 */
public class CartTrackEvents {
    private final AbsCartEngine<?, ?> engine;
    private final UserTrackKey trackKey;
    private Object param;
    private final Map<String, Object> extra = new HashMap<>();

    private CartTrackEvents(AbsCartEngine<?, ?> engine, UserTrackKey trackKey) {
        this.engine = engine;
        this.trackKey = trackKey;
    }

    public UserTrackKey getTrackKey() {
        return trackKey;
    }

    public Object getParam() {
        return param;
    }

    public Map<String, Object> getExtra() {
        return extra;
    }

    /** The page the action happened on. */
    public Context getContext() {
        return engine.getActivity();
    }

    /** The key of the interceptor that sees the action first: the cart (its source) the row belongs to. */
    public String getTrackerKey() {
        return String.valueOf(engine.getCartFrom());
    }

    /** An action of the page's own, marked with the extra "custom", that has no tracking of the kit's. */
    public boolean isCustomEvent() {
        return Boolean.TRUE.equals(extra.get("custom"));
    }

    public static class Builder {
        private final CartTrackEvents event;

        private Builder(AbsCartEngine<?, ?> engine, UserTrackKey key) {
            event = new CartTrackEvents(engine, key);
        }

        public static Builder of(AbsCartEngine<?, ?> engine, UserTrackKey key) {
            return new Builder(engine, key);
        }

        /** An action on the promotion bar above the charge bar, marked as such. */
        public static Builder ofScrape(AbsCartEngine<?, ?> engine, UserTrackKey key) {
            return new Builder(engine, key).withExtra("scrape", true);
        }

        public Builder withParam(Object param) {
            event.param = param;
            return this;
        }

        public Builder withExtra(String key, Object value) {
            event.extra.put(key, value);
            return this;
        }

        public CartTrackEvents build() {
            return event;
        }
    }
}
