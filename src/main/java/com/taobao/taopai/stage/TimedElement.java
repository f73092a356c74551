/*
 * Element subclass whose createNative is fixed to return 0 and cannot be overridden.
 */
package com.taobao.taopai.stage;

public class TimedElement extends Element {
    @Override
    final long createNative() {
        return 0;
    }
}
