/*
 * Base element whose property getter and setters, setUnitFloatProperty included, all store nothing
 * and return false, so a subclass that keeps properties must override the ones it supports.
 */
package com.taobao.tixel.dom.impl;

import com.taobao.tixel.dom.PropertyNode;
import com.taobao.tixel.dom.value.UnitFloat;

public abstract class AbstractElement extends DefaultNode implements PropertyNode {
    @Override
    public boolean getProperty(int property, UnitFloat out) {
        return false;
    }

    @Override
    public boolean setFloatProperty(int propertyId, float value) {
        return false;
    }

    public boolean setUnitFloatProperty(int propertyId, float value, int unit) {
        return false;
    }

    @Override
    public boolean setIntegerProperty(int propertyId, int value) {
        return false;
    }

    @Override
    public boolean setObjectProperty(int propertyId, Object value) {
        return false;
    }
}
