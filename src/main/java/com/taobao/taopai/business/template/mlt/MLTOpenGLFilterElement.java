/*
 * GL filter read under "gl-filter" whose newProperty returns a Property holding a name, which the
 * inherited setTrack creates when none exists.
 */
package com.taobao.taopai.business.template.mlt;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(typeName = MLTOpenGLFilterElement.TYPE)
public class MLTOpenGLFilterElement extends MLTFilter {
    public static final String TYPE = "gl-filter";
    public Property glProperty;

    @Override
    protected Property newProperty() {
        return new Property();
    }


    @Override
    public void accept(FilterVisitor visitor) {

    }

    @Keep
    public static class Property extends MLTFilter.Property {
        public String name;
    }
}
