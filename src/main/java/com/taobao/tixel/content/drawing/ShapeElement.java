/*
 * Adds fill, stroke and stroke width to drawing elements. Colors are written both as a solid paint
 * on the target and as a ColorVariable kept here. acceptVariableVisitor reports those variables
 * with the same property ids that the setters write.
 */
package com.taobao.tixel.content.drawing;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONType;
import com.taobao.tixel.dom.impl.StyleValues;
import com.taobao.tixel.dom.nle.impl.canvas.AbstractShape;
import com.taobao.tixel.dom.nle.impl.canvas.DefaultSolidColor;

import app.support.ColorVariable;
import app.support.ColorVariables;

/**
 * @param <T> the shape type
 */
@JSONType(typeKey = "type",seeAlso = {})
public abstract class ShapeElement<T extends AbstractShape> extends DrawingElement<T> {

    private ColorVariable fillColorVariable;

    private ColorVariable strokeColorVariable;

    protected ShapeElement(@NonNull T group) {
        super(group);
    }

    public String getFill() {
        // Reads the color back from the target's current paint as hex, so this getter returns a
        // string while the setter takes a ColorVariable.
        return StyleValues.colorToHex(StyleValues.colorOf(target.getFillPaint()));
    }

    public void setFill(ColorVariable fill) {
        // A null fill leaves the target's paint unchanged, but the stored variable is still
        // replaced with ColorVariables.of(null).
        if (null != fill) {
            final int color = fill.getColor();
            target.setObjectProperty(2, new DefaultSolidColor(color));
        }
        this.fillColorVariable = ColorVariables.of(fill);
    }

    public String getStroke() {
        return StyleValues.colorToHex(StyleValues.colorOf(target.getStrokePaint()));
    }

    public void setStroke(ColorVariable stroke) {
        if (null != stroke) {
            final int color = stroke.getColor();
            target.setObjectProperty(1, new DefaultSolidColor(color));
        }
        this.strokeColorVariable = ColorVariables.of(stroke);
    }

    public float getStrokeWidth() {
        return target.getStrokeWidth();
    }

    public void setStrokeWidth(float value) {
        target.setFloatProperty(4, value);
    }

    @Override
    public void acceptVariableVisitor(VariableVisitor visitor) {
        // Only colors that were set are visited; ids 2 and 1 match the writes in setFill and
        // setStroke.
        if (null != fillColorVariable) {
            visitor.visitColor(this, 2, fillColorVariable);
        }
        if (null != strokeColorVariable) {
            visitor.visitColor(this, 1, strokeColorVariable);
        }
    }
}
