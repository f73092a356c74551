/*
 * Callbacks through which an element reports each variable-bound property, with its node and
 * property id, so a visitor can resolve and write the value.
 */
package com.taobao.tixel.content.drawing;

import android.support.annotation.NonNull;

import com.taobao.tixel.dom.PropertyId;
import com.taobao.tixel.dom.PropertyNode;

import app.support.ColorVariable;
import app.support.Variable;

public interface VariableVisitor {
    void visitColor(PropertyNode node, @PropertyId int propertyId, @NonNull ColorVariable colorVariable);
    void visitString(PropertyNode node, @PropertyId int propertyId, @NonNull Variable<String> stringVariable);
}
