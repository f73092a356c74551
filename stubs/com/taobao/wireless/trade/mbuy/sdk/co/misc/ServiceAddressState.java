// Stand-in for the legacy buy SDK's service address state
// (com.taobao.wireless.trade.mbuy.sdk.co.misc.ServiceAddressState): whether a service's address is still to be
// given, with the text shown for it.
package com.taobao.wireless.trade.mbuy.sdk.co.misc;

public enum ServiceAddressState {
    UNSET("请选择服务地址"), SET("");

    private final String desc;

    ServiceAddressState(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    /** The state the data names ("unset", "set"); none for another. */
    public static ServiceAddressState of(String name) {
        for (ServiceAddressState state : values()) {
            if (state.name().equalsIgnoreCase(name)) {
                return state;
            }
        }
        return null;
    }
}
