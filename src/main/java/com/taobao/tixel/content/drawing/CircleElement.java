/*
 * Circle drawing element backed by a DefaultCircle2D, registered with fastjson under the type name
 * circle and serialized with its class name.
 */
package com.taobao.tixel.content.drawing;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.impl.shape.DefaultCircle2D;

@JSONType(seeAlso = {}, typeName = CircleElement.TYPE, serialzeFeatures = {SerializerFeature.WriteClassName})
public class CircleElement extends ShapeElement<DefaultCircle2D> {
    static final String TYPE = "circle";

    // The no-arg constructor lets fastjson create the element before filling in its properties.
    public CircleElement() {
        super(new DefaultCircle2D());
    }

    public CircleElement(DefaultCircle2D shape) {
        super(shape);
    }


    @Override
    public void acceptElementVisitor(DrawingElementVisitor visitor) {
        visitor.visit(this);
    }
}
