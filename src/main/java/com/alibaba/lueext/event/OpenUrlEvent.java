/*
 * Event named open_url whose parameter map is forwarded unchanged to LueEvent.
 */
package com.alibaba.lueext.event;

import com.alibaba.liquidue.model.LueEvent;

import java.util.Map;

public class OpenUrlEvent extends LueEvent {

    public static final String NAME = "open_url";

    public OpenUrlEvent(Map<String, Object> params) {
        super(NAME, params);
    }
}
