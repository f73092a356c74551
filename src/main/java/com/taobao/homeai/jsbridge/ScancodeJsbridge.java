package com.taobao.homeai.jsbridge;

/**
 * Routes of the scan page that pages open through the JS bridges.
 */
public class ScancodeJsbridge {

    public static final String PATH_SCANCODE = "tphome://m.tphome.com/scancode";
}
