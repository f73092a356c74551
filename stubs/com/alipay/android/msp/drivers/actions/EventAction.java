// Stand-in for the cashier SDK's action (com.alipay.android.msp.drivers.actions.EventAction): the type, method and parameters a scheme carries.
package com.alipay.android.msp.drivers.actions;

public class EventAction {

    private String type;
    private String method;
    private String params;
    private boolean fromLocalEvent;

    public void setMspActionFromScheme(String type, String method, String params) {
        this.type = type;
        this.method = method;
        this.params = params;
    }

    public void setFromLocalEvent(boolean fromLocalEvent) {
        this.fromLocalEvent = fromLocalEvent;
    }
}
