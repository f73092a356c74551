package com.taobao.taopai.stage;

/**
 * The root element of a scene that a Stage renders (Stage.setScene).
 */
public class SceneElement extends Element {

    @Override
    long createNative() {
        return nInitialize();
    }

    private static native long nInitialize();
}
