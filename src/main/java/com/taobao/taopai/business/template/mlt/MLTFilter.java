/*
 * Base of the template filters, holding a time range (in, out) and a typed property. The
 * subclass's newProperty creates that property on demand, and setTrack and getTrack store and read
 * the track number in it.
 */
package com.taobao.taopai.business.template.mlt;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(seeAlso = {
        MLTAnimationFilterElement.class,
        MLTOpenGLFilterElement.class,
        MLTGLFaceFilterElement.class
})
public abstract class MLTFilter<P extends MLTFilter.Property> {

    public static final MLTFilter[] EMPTY_ARRAY = new MLTFilter[0];

    public float in, out;
    public P property;

    public void setTrack(int track) {
        if (property == null) {
            property = newProperty();
        }
        property.track = track;
    }

    // Returns -1 while no property exists.
    public int getTrack() {
        return property != null ? property.track : -1;
    }

    protected abstract P newProperty();

    public abstract void accept(FilterVisitor visitor);

    public static class Property {
        public int track;
    }
}
