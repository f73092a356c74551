/*
 * Holds a ShapeDrawable together with a paint and x/y margins, and forwards alpha and size changes
 * to the drawable and its inner Shape.
 */
package com.taobao.homeai.view.pagerindicator;

import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;

public class IndicatorShape {
    private ShapeDrawable shape;
    private Paint paint;
    private float marginX = 0f;
    private float marginY = 0f;

    public IndicatorShape(ShapeDrawable shape) {
        this.shape = shape;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setMarginX(float marginX) {
        this.marginX = marginX;
    }

    public float getMarginX() {
        return marginX;
    }

    public void setMarginY(float marginY) {
        this.marginY = marginY;
    }

    public float getMarginY() {
        return marginY;
    }

    public ShapeDrawable getShape() {
        return shape;
    }

    public void setAlpha(float alpha) {
        // Maps alpha from 0..1 to 0..255 rounded to nearest; for example, 0.5 gives 127.5 + 0.5,
        // which truncates to 128.
        int a = (int) (255 * alpha + 0.5f);
        shape.setAlpha(a);
    }

    public float getShapeWidth() {
        // The width and height come from the inner Shape, whose size is set by resize, not from
        // the drawable's bounds.
        return shape.getShape().getWidth();
    }

    public float getShapeHeight() {
        return shape.getShape().getHeight();
    }

    public void resize(float width, float height) {
        shape.getShape().resize(width, height);
    }
}
