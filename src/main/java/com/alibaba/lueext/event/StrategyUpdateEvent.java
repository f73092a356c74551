/*
 * Event named update_strategy, posted by the strategy executors with the new strategy array under
 * the data key.
 */
package com.alibaba.lueext.event;

import com.alibaba.liquidue.model.LueEvent;

import java.util.Map;

public class StrategyUpdateEvent extends LueEvent {
    public static final String NAME = "update_strategy";

    public StrategyUpdateEvent(Map<String, Object> params) {
        super(NAME, params);
    }

}
