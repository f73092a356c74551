package com.taobao.android.cmykit;

/**
 * Build flags of the community kit, taken from the app's configuration.
 */
public class CmykitConfig {

    public static boolean DEBUG = com.taobao.homeai.AppConfig.isDebug;
}
