package com.taobao.tphome.common;

/**
 * Build flags of the common module, taken from the app's configuration.
 */
public class AppConfig {

    public static boolean DEBUG = com.taobao.homeai.AppConfig.isDebug;
}
