/*
 * Table filter read under "gl-table-filter" that dispatches to FilterVisitor. Its newProperty
 * delegates to the overridable createProperty, so a subclass can supply its own Property when
 * setTrack creates one.
 */
package com.taobao.taopai.business.template.mlt;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(typeName = MLTGLTableFilterElement.TYPE)
public class MLTGLTableFilterElement extends MLTFilter {
    public static final String TYPE = "gl-table-filter";
    public Property tableProperty;

    @Override
    protected Property newProperty() {
        return createProperty();
    }

    @Override
    public void accept(FilterVisitor visitor) {
        visitor.visit(this);
    }

    protected Property createProperty() {
        return new Property();
    }

    @Keep
    public static class Property extends MLTFilter.Property {
        public String name;
    }
}
