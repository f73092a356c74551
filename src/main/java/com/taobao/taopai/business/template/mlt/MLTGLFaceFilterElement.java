/*
 * Face sticker filter read under "face-striker-filter". Its newProperty supplies the named
 * Property subclass, which is stored in the inherited property field, while faceProperty is a
 * separate field.
 */
package com.taobao.taopai.business.template.mlt;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(typeName = MLTGLFaceFilterElement.TYPE)
public class MLTGLFaceFilterElement extends MLTFilter {
    public static final String TYPE = "face-striker-filter";
    public Property faceProperty;

    @Override
    protected Property newProperty() {
        return new Property();
    }

    @Override
    public void accept(FilterVisitor visitor) {
        visitor.visit(this);
    }

    @Keep
    public static class Property extends MLTFilter.Property {
        public String name;
    }
}
