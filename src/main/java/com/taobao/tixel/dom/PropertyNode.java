/*
 * Node whose properties are read and written by numeric property id; each setter returns a
 * boolean, which AbstractElement's defaults set to false.
 */
package com.taobao.tixel.dom;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.tixel.dom.value.UnitFloat;

public interface PropertyNode extends Node2 {
    boolean getProperty(@PropertyId int property, @NonNull UnitFloat out);

    boolean setFloatProperty(@PropertyId int property, float value);
    boolean setIntegerProperty(@PropertyId int propertyId, int value);
    boolean setObjectProperty(@PropertyId int property, @Nullable Object value);
}
