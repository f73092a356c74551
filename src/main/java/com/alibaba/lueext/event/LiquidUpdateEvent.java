/*
 * Declares the liquid_update name; the protected constructor hands LueEvent a null name and null
 * parameters.
 */
package com.alibaba.lueext.event;

import com.alibaba.liquidue.model.LueEvent;

public class LiquidUpdateEvent extends LueEvent {
    public static final String NAME = "liquid_update";

    protected LiquidUpdateEvent() {
        super(null, null);
    }
}
