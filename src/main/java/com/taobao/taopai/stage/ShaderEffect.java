package com.taobao.taopai.stage;

/**
 * A shader effect an element draws with: it is attached to and detached from the element, and
 * makes the native effect the element hands to its native side.
 */
public abstract class ShaderEffect {

    public abstract void attach(ShaderEffectElement element) throws Exception;

    public abstract void detach(ShaderEffectElement element);

    /**
     * The native effect's pointer.
     */
    public abstract long createNativeEffect(ShaderEffectElement element) throws Exception;
}
