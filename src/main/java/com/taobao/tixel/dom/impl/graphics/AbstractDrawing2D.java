/*
 * Keeps a drawing's properties in one map from property id to value, where each setter replaces
 * whatever the id held before. Typed readers (getFloat, getInteger, getObject) return a fallback
 * when the id is absent or holds another type. The named getters such as getX and getAlpha are
 * thin reads of fixed ids through getFloat. The copy constructor copies the map but shares the
 * animation array with the source.
 */
package com.taobao.tixel.dom.impl.graphics;

import android.support.annotation.Nullable;

import com.taobao.tixel.content.drawing.Animation;
import com.taobao.tixel.dom.Node2;
import com.taobao.tixel.dom.NodeCollection;
import com.taobao.tixel.dom.impl.AbstractElement;
import com.taobao.tixel.dom.impl.NodeList;
import com.taobao.tixel.dom.value.UnitFloat;

import java.util.Collections;
import java.util.HashMap;

import app.support.Drawing2D;

/**
 * A drawing's properties, kept by property id: 6 x, 7 y, 8 width, 9 height, 19 mask, 20 rotation, 21 alpha,
 * 35/36 anchor point; shapes add their own ids. Floats keep their unit. A copy takes the
 * properties of the drawing it is made from, not its children.
 */
public abstract class AbstractDrawing2D extends AbstractElement implements Drawing2D {

    /**
     * Float properties are stored as UnitFloat, integer ones as Integer and object ones as given;
     * a later set of the same id replaces the earlier value, whatever its type.
     */
    private final HashMap<Integer, Object> properties;

    private Animation[] animations;

    protected AbstractDrawing2D() {
        properties = new HashMap<>();
    }

    protected AbstractDrawing2D(AbstractDrawing2D other) {
        // A new map with the same entries, so setting a property on the copy leaves the source
        // unchanged; the stored values themselves are shared.
        properties = new HashMap<>(other.properties);
        // The animations array is shared with the source, not copied.
        animations = other.animations;
    }

    @Override
    public boolean getProperty(int property, UnitFloat out) {
        // An id stored by setIntegerProperty or setObjectProperty is not a UnitFloat, so it reads
        // as absent here and out is left untouched.
        UnitFloat value = getObject(property, UnitFloat.class);
        if (null == value) {
            return false;
        }
        out.value = value.value;
        out.unit = value.unit;
        return true;
    }

    @Override
    public boolean setFloatProperty(int propertyId, float value) {
        // Unit 0: setFloatProperty(6, 10) stores x as 10 with unit 0.
        return setUnitFloatProperty(propertyId, value, 0);
    }

    @Override
    public boolean setUnitFloatProperty(int propertyId, float value, int unit) {
        UnitFloat v = new UnitFloat();
        v.value = value;
        v.unit = unit;
        properties.put(propertyId, v);
        return true;
    }

    @Override
    public boolean setIntegerProperty(int propertyId, int value) {
        properties.put(propertyId, value);
        return true;
    }

    @Override
    public boolean setObjectProperty(int propertyId, @Nullable Object value) {
        properties.put(propertyId, value);
        return true;
    }

    protected float getFloat(int propertyId, float defaultValue) {
        UnitFloat value = getObject(propertyId, UnitFloat.class);
        // Only the value is read and the unit is dropped, so a width of 50 in any unit returns 50.
        return null != value ? value.value : defaultValue;
    }

    protected int getInteger(int propertyId, int defaultValue) {
        Integer value = getObject(propertyId, Integer.class);
        // An id stored as a float (UnitFloat) gives the default here, not a converted number.
        return null != value ? value : defaultValue;
    }

    /**
     * The property when it is of the given type, else null.
     */
    @Nullable
    protected <T> T getObject(int propertyId, Class<T> type) {
        Object value = properties.get(propertyId);
        // isInstance is false for null, so a null stored by setObjectProperty reads the same as an
        // absent property.
        return type.isInstance(value) ? type.cast(value) : null;
    }

    public float getX() {
        return getFloat(6, 0);
    }

    public float getY() {
        return getFloat(7, 0);
    }

    public float getWidth() {
        return getFloat(8, 0);
    }

    public float getHeight() {
        return getFloat(9, 0);
    }

    public float getAlpha() {
        // Alpha falls back to 1 where the position and size getters fall back to 0.
        return getFloat(21, 1);
    }

    public float getAnchorPointX() {
        return getFloat(35, 0);
    }

    public float getAnchorPointY() {
        return getFloat(36, 0);
    }

    public void setAnimation(Animation[] animations) {
        this.animations = animations;
    }

    /**
     * Degrees, clockwise.
     */
    public float getRotation() {
        return getFloat(20, 0);
    }

    /**
     * The drawing that clips this one, as a collection of one; null without a mask.
     */
    @Nullable
    public NodeCollection<Node2> getMask() {
        // A mask property holding anything but a drawing gives null; otherwise a new one-element
        // list is built on each call.
        AbstractDrawing2D mask = getObject(19, AbstractDrawing2D.class);
        return null == mask ? null : new NodeList(Collections.singletonList(mask));
    }
}
