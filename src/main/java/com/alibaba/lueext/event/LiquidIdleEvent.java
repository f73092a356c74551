/*
 * Event named liquid_idle whose name and parameter map are forwarded to LueEvent.
 */
package com.alibaba.lueext.event;

import com.alibaba.liquidue.model.LueEvent;

import java.util.Map;

public class LiquidIdleEvent extends LueEvent {
    public static final String NAME = "liquid_idle";

    public LiquidIdleEvent(String containerId, Map<String, Object> params) {
        super(NAME, params);
    }
}
