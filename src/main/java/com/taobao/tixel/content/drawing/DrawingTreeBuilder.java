/*
 * Turns a drawing element tree into a tree of 2D drawings, resolving variable-bound properties
 * from animation parameters. Each element visit creates a drawing, appends it to the group on top
 * of a parent stack and makes it current. The element then reports its variables, so visitColor
 * and visitString write resolved values into that current drawing. Masks are built by a second
 * builder and attached to the masked drawing.
 */
package com.taobao.tixel.content.drawing;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.taopai.business.template.animation.AnimationParameter;
import com.taobao.tixel.dom.Node2;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.PropertyId;
import com.taobao.tixel.dom.PropertyNode;
import com.taobao.tixel.dom.impl.graphics.AbstractDrawing2D;
import com.taobao.tixel.dom.impl.graphics.DefaultDrawingGroup2D;
import com.taobao.tixel.dom.impl.shape.DefaultCircle2D;
import com.taobao.tixel.dom.impl.shape.DefaultLine2D;
import com.taobao.tixel.dom.impl.shape.DefaultRectangle2D;
import com.taobao.tixel.dom.impl.shape.DefaultText2D;
import com.taobao.tixel.dom.nle.impl.canvas.DefaultSolidColor;

import java.util.ArrayList;

import app.support.ColorVariable;
import app.support.Drawing2D;
import app.support.Variable;

public class DrawingTreeBuilder implements DrawingElementVisitor, VariableVisitor {
    /**
     * Parent groups, innermost last; new drawings go under the last entry, or get no parent when
     * the stack is empty.
     */
    private final ArrayList<AbstractDrawing2D> drawingStack = new ArrayList<>();

    /**
     * Last attached drawing; the variable callbacks write into it.
     */
    private AbstractDrawing2D currentDrawing;

    /**
     * Matched by index: values[i] is the supplied value for parameters[i].
     */
    private final AnimationParameter[] parameters;
    private final Object[] values;

    // builds mask drawings; null inside a mask builder itself, so masks are not nested
    private final DrawingTreeBuilder maskBuilder;

    /**
     * The mask builder shares these parameters and values, so masks resolve variables the same
     * way.
     */
    public DrawingTreeBuilder(AnimationParameter[] parameters, Object[] values) {
        this(parameters, values, false);
    }

    private DrawingTreeBuilder(AnimationParameter[] parameters, Object[] values, boolean maskBuilder) {
        this.parameters = parameters;
        this.values = values;
        this.maskBuilder = maskBuilder ? null : new DrawingTreeBuilder(parameters, values, true);
    }

    /**
     * Returns null only for a null element; otherwise the target is wrapped in a root group kept
     * at the bottom of the stack, and each child drawing element is appended under it.
     */
    @Nullable
    public Drawing2D build(Document doc, DrawingDocumentElement element) {
        if (null == element) {
            return null;
        }

        this.drawingStack.clear();

        AbstractDrawing2D drawing = new DefaultDrawingGroup2D(element.target);

        this.drawingStack.add(drawing);

        for (Node2 node2 : element) {
            if (node2 instanceof DrawingElement) {
                ((DrawingElement) node2).acceptElementVisitor(this);
            }
        }

        return drawing;
    }

    /**
     * Builds an element alone for use as a mask: with the stack cleared its drawing gets no
     * parent, and because containers pop what they push the stack ends empty, so a shape or
     * container yields its own drawing.
     */
    @Nullable
    private AbstractDrawing2D visitElement(DrawingElement<?> element) {
        this.drawingStack.clear();

        element.acceptElementVisitor(this);

        if (this.drawingStack.isEmpty()) {
            return this.currentDrawing;
        }

        return this.drawingStack.get(0);
    }

    /**
     * The drawing becomes current before the variable visit so resolved values land on it; masks
     * go through the other builder, leaving this stack and current drawing intact, and the result
     * is stored as property 19.
     */
    private void attachDrawing(AbstractDrawing2D drawing, DrawingElement<?> element) {
        if (!this.drawingStack.isEmpty()) {
            ((Drawing2D) this.drawingStack.get(this.drawingStack.size() - 1)).appendChild(drawing);
        }

        this.currentDrawing = drawing;

        element.acceptVariableVisitor(this);

        if (null != this.maskBuilder) {
            DrawingElement<? extends Drawing2D> mask = element.getMask();
            if (null != mask) {
                AbstractDrawing2D shape = this.maskBuilder.visitElement(mask);

                drawing.setObjectProperty(19, shape);
            }
        }
    }

    /**
     * Must pair with popCurrent, which restores the container as current.
     */
    private void pushCurrent() {
        this.drawingStack.add(this.currentDrawing);
        this.currentDrawing = null;
    }

    private void popCurrent() {
        this.currentDrawing = this.drawingStack.remove(this.drawingStack.size() - 1);
    }

    @Override
    public void visit(CircleElement element) {
        attachDrawing(new DefaultCircle2D(element.target), element);
    }

    @Override
    public void visit(DrawingDocumentElement element) {
        visitChildren(element);
    }

    @Override
    public void visit(LineElement element) {
        attachDrawing(new DefaultLine2D(element.target), element);
    }

    @Override
    public void visit(RectangleElement element) {
        attachDrawing(new DefaultRectangle2D(element.target), element);
    }

    @Override
    public void visit(TextElement element) {
        attachDrawing(new DefaultText2D(element.target), element);
    }

    @Override
    public void visit(ContainerElement element) {
        // Attached before pushing so the container joins its own parent and gets its variables and
        // mask while it is current.
        attachDrawing(new DefaultDrawingGroup2D(element.target), element);

        pushCurrent();
        visitChildren(element);
        popCurrent();
    }

    private void visitChildren(Node2 element) {

        for (Node2 node2 : element.getChildNodes()) {
            if (node2 instanceof DrawingElement) {
                ((DrawingElement) node2).acceptElementVisitor(this);
            }
        }
    }

    @Override
    public void visitColor(PropertyNode node, @PropertyId int propertyId, ColorVariable colorVariable) {
        Object paramValue = findParameter(colorVariable.getName());

        // Only an Integer becomes a solid fill; a missing or other-typed value leaves the property
        // unchanged.
        if (paramValue instanceof Integer) {
            int color = (Integer)paramValue;
            DefaultSolidColor fill = new DefaultSolidColor(color);
            this.currentDrawing.setObjectProperty(propertyId, fill);
        }
    }

    @Override
    public void visitString(PropertyNode node, @PropertyId int propertyId, @NonNull Variable<String> stringVariable) {
        Object paramValue = findParameter(stringVariable.getName());

        if (paramValue instanceof String) {
            this.currentDrawing.setObjectProperty(propertyId, paramValue);
        }
    }

    // looks up a parameter by name and returns its supplied value, or its default
    private Object findParameter(String name) {
        // The first matching name wins; an unknown name yields null.
        for (int i = 0; i < parameters.length; ++i) {
            AnimationParameter parameter = parameters[i];
            if (parameter.name.equals(name)) {
                return valueOrDefault(i, parameter.defaultValue);
            }
        }

        return null;
    }

    private Object valueOrDefault(int i, Object def) {
        // values may be null or shorter than parameters; with values of length 1, index 1 falls
        // back to def, as does a null entry.
        if (null != this.values && this.values.length > i) {
            Object v = this.values[i];
            if (null != v) {
                return v;
            }
        }

        return def;
    }
}
