// Stand-in for the older cart SDK (com.taobao.wireless.trade.mcart.sdk): the answer of a check the engine makes, with its message.
package com.taobao.wireless.trade.mcart.sdk.utils;

public class CartResult {
    private final boolean success;
    private final String message;

    public CartResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
