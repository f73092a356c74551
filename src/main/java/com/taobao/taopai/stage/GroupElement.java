package com.taobao.taopai.stage;

/**
 * An element that groups the elements under it.
 */
public class GroupElement extends Element {

    @Override
    long createNative() {
        return nInitialize();
    }

    private static native long nInitialize();
}
