// Stand-in for the Weex rendering engine: failure of a registration.
package com.taobao.weex.common;

public class WXException extends Exception {

    public WXException(String message) {
        super(message);
    }
}
