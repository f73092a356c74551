package com.alipay.android.msp.framework.statistics;

/**
 * Where the cashier's pay logs are sent.
 */
public class SDKConfig {

    private static final String LOG_API = "http://mcgw.cashier.example/log";

    public static String getLogAPI() {
        return LOG_API;
    }
}
