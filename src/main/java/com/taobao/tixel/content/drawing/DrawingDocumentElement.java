/*
 * Root element of a drawing document. It holds the top-level elements as children of a
 * DefaultDrawingGroup2D and carries document metadata and parameter maps as public fields for
 * fastjson.
 */
package com.taobao.tixel.content.drawing;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.taopai.business.template.animation.AnimationParameter;
import com.taobao.tixel.dom.Node2;
import com.taobao.tixel.dom.impl.graphics.DefaultDrawingGroup2D;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

@Keep
public class DrawingDocumentElement extends DrawingElement<DefaultDrawingGroup2D> {

    public float duration;

    public String name;

    public String desc;

    public String author;

    /**
     * LinkedHashMap keeps these entries in the order they were read.
     */
    public LinkedHashMap<String, AnimationParameter.Type> paramsTypes;

    public LinkedHashMap<String, String> paramsName;

    public LinkedHashMap<String, String> defaultParams;

    public DrawingDocumentElement() {
        this(new DefaultDrawingGroup2D());
    }

    public DrawingDocumentElement(DefaultDrawingGroup2D group) {
        super(group);
    }

    @Override
    public void acceptElementVisitor(DrawingElementVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * Exposes no variables and does not forward the visitor to child elements.
     */
    @Override
    public void acceptVariableVisitor(VariableVisitor visitor) {

    }

    public DrawingElement[] getElements() {
        final List<DrawingElement> elements = new ArrayList<>();
        for (final Node2 node : getChildNodes()) {
            // Each child is cast to DrawingElement, so any other node type would throw
            // ClassCastException.
            elements.add((DrawingElement)node);
        }
        return elements.toArray(new DrawingElement[0]);
    }

    @JSONField(name = "elements")
    public void setElements(DrawingElement[] elements) {
        // Existing children are kept, so repeated calls accumulate elements.
        for (final DrawingElement element : elements) {
            appendChild(element);
        }
    }
}
