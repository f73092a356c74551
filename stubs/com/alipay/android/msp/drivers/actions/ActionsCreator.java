// Stand-in for the cashier SDK's action dispatcher (com.alipay.android.msp.drivers.actions.ActionsCreator): the session's actions are kept in order; no cashier runs them.
package com.alipay.android.msp.drivers.actions;

import com.alipay.android.msp.core.context.MspContext;

import java.util.ArrayList;
import java.util.List;

public class ActionsCreator {

    private final List<EventAction> actions = new ArrayList<>();

    public static ActionsCreator get(MspContext context) {
        return new ActionsCreator();
    }

    public void createEventAction(EventAction action) {
        actions.add(action);
    }
}
