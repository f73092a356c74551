package com.taobao.tixel.dom.impl.fx;

import com.taobao.tixel.dom.impl.AbstractElement;

/**
 * Fills the sides the video leaves on the stage with a blur of it.
 */
public class DefaultSideBlurEffectElement extends AbstractElement {
    private float blurRadius;
    private int objectFit;

    public float getBlurRadius() {
        return blurRadius;
    }

    public int getObjectFit() {
        return objectFit;
    }
}
