package com.taobao.taopai.stage;

/**
 * A timed special effect of an effect track, by effect id, drawn by the native stage.
 */
public class LegacyEffectElement extends Element {

    private int effect;

    @Override
    long createNative() {
        return nInitialize();
    }

    public int getEffect() {
        return effect;
    }

    public void setEffect(int effect) {
        checkAlive();
        this.effect = effect;
        nSetEffect(nativeHandle, effect);
    }

    private static native long nInitialize();

    private static native void nSetEffect(long ptr, int effect);
}
