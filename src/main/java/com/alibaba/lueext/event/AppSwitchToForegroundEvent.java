/*
 * Event named app_switch_to_foreground, built only from a parameter map that goes unchanged to
 * LueEvent.
 */
package com.alibaba.lueext.event;

import com.alibaba.liquidue.model.LueEvent;

import java.util.Map;

public class AppSwitchToForegroundEvent extends LueEvent {
    public static final String NAME = "app_switch_to_foreground";

    public AppSwitchToForegroundEvent(Map<String, Object> params) {
        super(NAME, params);
    }
}
