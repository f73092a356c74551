/*
 * Group element whose children are DrawingElements appended into a DefaultDrawingGroup2D node.
 * fastjson fills it through setElements under the elements key and reads it back through
 * getElements.
 */
package com.taobao.tixel.content.drawing;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.Node2;
import com.taobao.tixel.dom.impl.graphics.DefaultDrawingGroup2D;

import java.util.ArrayList;
import java.util.List;

@JSONType(typeName = ContainerElement.TYPE, serialzeFeatures = {SerializerFeature.WriteClassName})
public class ContainerElement extends DrawingElement<DefaultDrawingGroup2D> {
    static final String TYPE = "container";

    public ContainerElement() {
        this(new DefaultDrawingGroup2D());
    }

    public ContainerElement(DefaultDrawingGroup2D group) {
        super(group);
    }

    @Override
    public void acceptElementVisitor(DrawingElementVisitor visitor) {
        visitor.visit(this);
    }

    // Reports no variables and does not pass the visitor on to the children.
    @Override
    public void acceptVariableVisitor(VariableVisitor visitor) {

    }

    public DrawingElement[] getElements() {
        final List<DrawingElement> elements = new ArrayList<>();
        for (final Node2 node : getChildNodes()) {
            // Every child node is cast, so a child of any other type throws ClassCastException.
            elements.add((DrawingElement)node);
        }
        return elements.toArray(new DrawingElement[0]);
    }

    @JSONField(name = "elements")
    public void setElements(DrawingElement[] elements) {
        // Appends without clearing existing children, so a second call adds to the first set.
        for (final DrawingElement element : elements) {
            appendChild(element);
        }
    }
}
