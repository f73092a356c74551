package com.taobao.homeai.trade.detail;

/**
 * Set-up of the item detail screens, run before one of them is opened outside the item page. It
 * runs once per process.
 */
public class DetailInitializer {

    private static boolean initialized = false;

    public static void init() {
        if (initialized) {
            return;
        }
        initialized = true;
    }
}
