package com.taobao.homeai.trade;

/**
 * Set-up of the trade screens (SKU, order), run before one of them is opened outside the item
 * page. It runs once per process.
 */
public class TradeInitializer {

    private static boolean initialized = false;

    public static void init() {
        if (initialized) {
            return;
        }
        initialized = true;
    }
}
