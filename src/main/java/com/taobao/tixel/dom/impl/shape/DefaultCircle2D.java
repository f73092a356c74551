/*
 * A circle drawing sized by the width property; copying takes the other circle's properties.
 */
package com.taobao.tixel.dom.impl.shape;

import com.taobao.tixel.dom.nle.impl.canvas.AbstractShape;

public class DefaultCircle2D extends AbstractShape {

    public DefaultCircle2D() {
    }

    public DefaultCircle2D(DefaultCircle2D other) {
        super(other);
    }

    /**
     * Half the circle's width.
     */
    public float getRadius() {
        // A width of 80 gives a radius of 40; the height is not used.
        return getWidth() / 2;
    }
}
