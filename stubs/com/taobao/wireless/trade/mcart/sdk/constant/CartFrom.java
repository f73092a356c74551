// Stand-in for the older cart SDK (com.taobao.wireless.trade.mcart.sdk): which app's cart the engine serves.
package com.taobao.wireless.trade.mcart.sdk.constant;

public enum CartFrom {
    DEFAULT_CLIENT, TSM_NATIVE_TAOBAO, TSM_NATIVE_TMALL, TMALL_CLIENT, TAOBAO_CLIENT, TAOBAO_CLIENT_CROSS_STORE;

    /** The cross-store cart. */
    public boolean isCrossCartFrom() {
        return this == TAOBAO_CLIENT_CROSS_STORE;
    }
}
