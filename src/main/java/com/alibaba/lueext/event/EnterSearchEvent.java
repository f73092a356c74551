/*
 * Declares the enter_search name; its protected constructor passes a null name and null parameters
 * to LueEvent.
 */
package com.alibaba.lueext.event;

import com.alibaba.liquidue.model.LueEvent;

public class EnterSearchEvent extends LueEvent {
    public static final String NAME = "enter_search";

    protected EnterSearchEvent() {
        super(null, null);
    }
}
