/*
 * A rectangle drawing whose corner radius is a plain field rather than a map property.
 */
package com.taobao.tixel.dom.impl.shape;

import com.taobao.tixel.dom.nle.impl.canvas.AbstractShape;

public class DefaultRectangle2D extends AbstractShape {

    public DefaultRectangle2D() {
    }

    public DefaultRectangle2D(DefaultRectangle2D other) {
        super(other);
        // The super copy carries only the property map, so the corner radius must be copied here
        // or the copy would start at 0.
        cornerRadius = other.cornerRadius;
    }

    private float cornerRadius;

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }
}
