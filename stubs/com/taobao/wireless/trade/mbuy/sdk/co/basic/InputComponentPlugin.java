// Stand-in for the legacy buy SDK's input plugin (com.taobao.wireless.trade.mbuy.sdk.co.basic.InputComponentPlugin):
// what an input field takes; CONTACTS is the buyer's phone number, NONE plain text.
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

public enum InputComponentPlugin {
    NONE, CONTACTS;

    /** The plugin the data names ("contacts"), NONE for any other. */
    public static InputComponentPlugin of(String name) {
        return "contacts".equals(name) ? CONTACTS : NONE;
    }
}
