/*
 * Line drawing element over a DefaultLine2D, typed line in JSON. Besides the inherited geometry,
 * it exposes toX and toY for the second end point.
 */
package com.taobao.tixel.content.drawing;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.impl.shape.DefaultLine2D;

@JSONType(seeAlso = {}, typeName = LineElement.TYPE, serialzeFeatures = {SerializerFeature.WriteClassName})
public class LineElement extends ShapeElement<DefaultLine2D> {
    static final String TYPE = "line";

    public LineElement() {
        this(new DefaultLine2D());
    }

    public LineElement(DefaultLine2D line) {
        super(line);
    }

    public float getToX() {
        return target.getToX();
    }

    public void setToX(float value) {
        // As with the base setters, the end point is written by numeric property id, while the
        // getters read the line's typed accessors.
        target.setFloatProperty(17, value);
    }


    public float getToY() {
        return target.getToY();
    }

    public void setToY(float value) {
        target.setFloatProperty(18, value);
    }

    @Override
    public void acceptElementVisitor(DrawingElementVisitor visitor) {
        visitor.visit(this);
    }
}
