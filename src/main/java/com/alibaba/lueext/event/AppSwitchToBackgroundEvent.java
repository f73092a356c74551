/*
 * Event named app_switch_to_background, built only from a parameter map that goes unchanged to
 * LueEvent.
 */
package com.alibaba.lueext.event;

import com.alibaba.liquidue.model.LueEvent;

import java.util.Map;

public class AppSwitchToBackgroundEvent extends LueEvent {
    public static final String NAME = "app_switch_to_background";

    public AppSwitchToBackgroundEvent(Map<String, Object> params) {
        super(NAME, params);
    }
}
