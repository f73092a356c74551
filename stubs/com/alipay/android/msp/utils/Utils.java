// Stand-in for the cashier SDK's helpers (com.alipay.android.msp.utils.Utils).
package com.alipay.android.msp.utils;

public class Utils {

    /** Actions that call the cashier server (click_rpc, click_rpc_checklogin, ...). */
    public static boolean isActionRpcRequest(String action) {
        return action != null && action.contains("rpc");
    }
}
