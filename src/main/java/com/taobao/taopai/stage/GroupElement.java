package com.taobao.taopai.stage;

/**
 * An element that groups the elements under it.
 */
public class GroupElement extends Element {

    @Override
    long createNative() {
        return nInitialize();
    }

    /**
     * Removes and releases every child.
     */
    public void removeAllChildren() {
        for (Element child = getLastChild(); null != child; child = getLastChild()) {
            removeChild(child).release();
        }
    }

    private static native long nInitialize();
}
