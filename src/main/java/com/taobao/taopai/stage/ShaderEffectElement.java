/*
 * Binds one shader effect at a time to a native scene element. setEffect detaches the old effect,
 * attaches the new one, asks it for a native effect handle and hands that handle to native code.
 * setParameter writes a float at a position.
 */
package com.taobao.taopai.stage;

import tb.Logger;

/**
 * 场景元素
 */
public class ShaderEffectElement extends Element {

    private ShaderEffect effect;

    public ShaderEffectElement() {
    }

    public ShaderEffect getEffect() {
        return effect;
    }

    public void setEffect(ShaderEffect effect) {
        checkAlive();

        // The previous effect is detached before the field changes, even when the same effect is
        // set again.
        if (null != this.effect) {
            this.effect.detach(this);
        }

        this.effect = effect;

        // Native code gets 0 when there is no effect or when setup fails.
        long w = 0;

        if (null != effect) {
            try {
                effect.attach(this);

                w = effect.createNativeEffect(this);
            } catch (Exception e) {
                Logger.e("ShaderEffectElement", "", e);
                this.effect = null;
            } finally {
                // Native code always gets a value: if attach or createNativeEffect throws, it gets
                // 0 and the field is cleared.
                nSetEffect(nativeHandle, w);
            }
        } else {
            nSetEffect(nativeHandle, w);
        }
    }

    public void setParameter(int position, float value) {
        checkAlive();

        nSetParameter1f(nativeHandle, position, value);
    }

    @Override
    long createNative() {
        return nInitialize();
    }

    private static native long nInitialize();
    private static native void nSetEffect(long ptr, long w);
    private static native void nSetParameter1f(long ptr, int position, float value);
}
