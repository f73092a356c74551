/*
 * Event named app_launch that hands its caller-supplied parameter map straight to LueEvent.
 */
package com.alibaba.lueext.event;

import com.alibaba.liquidue.model.LueEvent;

import java.util.Map;

public class AppLaunchEvent extends LueEvent {
    public static final String NAME = "app_launch";

    public AppLaunchEvent(Map<String, Object> params) {
        super(NAME, params);
    }
}
