/*
 * Rectangle drawing element over a DefaultRectangle2D, typed rect in JSON, that adds a corner
 * radius to the shared shape properties.
 */
package com.taobao.tixel.content.drawing;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.impl.shape.DefaultRectangle2D;

@JSONType(seeAlso = {}, typeName = RectangleElement.TYPE, serialzeFeatures = {SerializerFeature.WriteClassName})
public class RectangleElement extends ShapeElement<DefaultRectangle2D> {
    static final String TYPE = "rect";

    public RectangleElement(DefaultRectangle2D rectangle) {
        super(rectangle);
    }

    public RectangleElement() {
        this(new DefaultRectangle2D());
    }

    public float getCornerRadius() {
        return target.getCornerRadius();
    }

    public void setCornerRadius(float value) {
        // Unlike most setters in this hierarchy, the corner radius goes through a typed setter
        // rather than a numeric property id.
        target.setCornerRadius(value);
    }

    @Override
    public void acceptElementVisitor(DrawingElementVisitor visitor) {
        visitor.visit(this);
    }
}
