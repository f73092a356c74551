/*
 * Shape base for drawings that reads its fill paint, stroke paint and stroke width out of the
 * drawing's numbered properties. Both constructors leave all storage to AbstractDrawing2D.
 */
package com.taobao.tixel.dom.nle.impl.canvas;

import android.support.annotation.Nullable;

import com.taobao.tixel.dom.impl.graphics.AbstractDrawing2D;

import app.support.Fill;

/**
 * A drawing with a fill (property 2), a stroke (1) and a stroke width (4).
 */
public abstract class AbstractShape extends AbstractDrawing2D {

    protected AbstractShape() {
    }

    protected AbstractShape(AbstractShape other) {
        super(other);
    }

    @Nullable
    public Fill getFillPaint() {
        return getObject(2, Fill.class);
    }

    @Nullable
    public Fill getStrokePaint() {
        return getObject(1, Fill.class);
    }

    public float getStrokeWidth() {
        // A shape with no stroke width set reads as 0.
        return getFloat(4, 0);
    }
}
