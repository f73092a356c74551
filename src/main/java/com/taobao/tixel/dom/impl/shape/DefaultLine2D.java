package com.taobao.tixel.dom.impl.shape;

import com.taobao.tixel.dom.nle.impl.canvas.AbstractShape;

public class DefaultLine2D extends AbstractShape {

    public DefaultLine2D() {
    }

    public DefaultLine2D(DefaultLine2D other) {
        super(other);
    }

    /**
     * The end point (properties 17 and 18); the start is the drawing's x and y.
     */
    public float getToX() {
        return getFloat(17, 0);
    }

    public float getToY() {
        return getFloat(18, 0);
    }
}
