/*
 * Base of the JSON-mapped drawing tree: each element wraps a 2D drawing target and forwards its
 * geometry, alpha, anchor point, mask and animations to it. fastjson reads the type key to choose
 * the subclass from the seeAlso list, and visitors are dispatched through the two accept methods.
 */
package com.taobao.tixel.content.drawing;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.taobao.tixel.dom.impl.AbstractElement;
import com.taobao.tixel.dom.impl.graphics.AbstractDrawing2D;

import app.support.Drawing2D;

/**
 *
 * @param <T> the drawing type
 */
@JSONType(seeAlso = {
        LineElement.class,
        CircleElement.class,
        ContainerElement.class,
        RectangleElement.class,
        TextElement.class
}, typeKey = DrawingElement.TYPE_KEY)
public abstract class DrawingElement<T extends AbstractDrawing2D> extends AbstractElement {
    static final String TYPE_KEY = "type";

    // Kept alongside the target's own mask property so that getMask can return the element
    // wrapper.
    private DrawingElement<?> mask;

    protected final T target;

    protected DrawingElement(@NonNull T target) {
        this.target = target;
    }

    public abstract void acceptElementVisitor(DrawingElementVisitor visitor);
    public abstract void acceptVariableVisitor(VariableVisitor visitor);

    public float getX() {
        return target.getX();
    }

    public void setX(float value) {
        // Setters write through numeric property ids while getters use the target's typed
        // accessors, so a change to one side must name the same property on the other.
        target.setFloatProperty(6, value);
    }

    public float getY() {
        return target.getY();
    }

    public void setY(float value) {
        target.setFloatProperty(7, value);
    }

    public float getWidth() {
        return target.getWidth();
    }

    public void setWidth(float value) {
        target.setFloatProperty(8, value);
    }

    public float getHeight() {
        return target.getHeight();
    }

    public void setHeight(float value) {
        target.setFloatProperty(9, value);
    }

    public float getAlpha() {
        return target.getAlpha();
    }

    public void setAlpha(float value) {
        target.setFloatProperty(21, value);
    }

    @JSONField(name = "anchorPoint")
    @Nullable
    public float[] getAnchorPoint()
    {
        final float anchorPointX = target.getAnchorPointX();
        final float anchorPointY = target.getAnchorPointY();
        // Returns null when both coordinates are 0, so a default anchor is left out of the
        // serialized JSON; an anchor of 0.5 and 0 comes back as a two-entry array.
        return 0 != anchorPointX || 0 != anchorPointY ? new float[] {anchorPointX, anchorPointY} : null;
    }

    @JSONField(name = "anchorPoint")
    public void setAnchorPoint(@Nullable float[] point)
    {
        // A null array resets both coordinates to 0; a non-null array needs at least two entries.
        final float x = null != point ? point[0] : 0;
        final float y = null != point ? point[1] : 0;
        target.setFloatProperty(35, x);
        target.setFloatProperty(36, y);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean setUnitFloatProperty(int property, float value, int unit) {
        return target.setUnitFloatProperty(property, value, unit);
    }

    public DrawingElement<? extends Drawing2D> getMask() {
        return mask;
    }

    public final void setMask(@NonNull DrawingElement drawingElement) {
        // The wrapper and its target are set together so that getMask and the rendered mask stay
        // in step.
        mask = drawingElement;
        target.setObjectProperty(19, drawingElement.target);
    }

    @JSONField(name = "animation")
    public void setAnimation(Animation[] animations) {
        target.setAnimation(animations);
    }

    // Gives the type key a property to bind to during parsing, and discards its value.
    public final void setType(String type) {
        // ignored
    }
}
