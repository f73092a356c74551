/*
 * Animation filter read under "animation-filter" that keeps its animation id and parameter map in
 * a Property subclass. Both getters return null until a property exists, whether it was
 * deserialized or created by setTrack through newProperty.
 */
package com.taobao.taopai.business.template.mlt;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONType;

import java.util.Map;

@JSONType(typeName = MLTAnimationFilterElement.TYPE)
@Keep
public class MLTAnimationFilterElement extends MLTFilter<MLTAnimationFilterElement.Property> {
    public static final String TYPE = "animation-filter";
    /**
     * Shared zero-length array for callers that need an empty result without allocating.
     */
    public final static MLTAnimationFilterElement[] EMPTY_ARRAY = new MLTAnimationFilterElement[0];

    @Nullable
    public String getAnimationID() {
        return property != null ? property.name : null;
    }

    @Nullable
    public Map<String, Object> getParameters() {
        return property != null ? property.params : null;
    }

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
        public Map<String, Object> params;
    }

}
