/*
 * Event named liquid_init that stores the container id it was created for, alongside the name and
 * parameter map handed to LueEvent.
 */
package com.alibaba.lueext.event;

import com.alibaba.liquidue.model.LueEvent;

import java.util.Map;

public class LiquidInitEvent extends LueEvent {
    public static final String NAME = "liquid_init";

    private String containerId;

    public LiquidInitEvent(String containerId, Map<String, Object> params) {
        super(NAME, params);
        this.containerId = containerId;
    }
}
