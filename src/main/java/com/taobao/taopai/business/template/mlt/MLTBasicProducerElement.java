/*
 * Plain media producer read under "producer", holding a resource path and media type in Property
 * plus an in/out range whose difference is the duration.
 */
package com.taobao.taopai.business.template.mlt;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(typeName = MLTBasicProducerElement.TYPE)
public class MLTBasicProducerElement extends MLTProducer {
    public static final String TYPE = "producer";

    public float inPoint = 0, outPoint = 0;
    public Property property;

    /**
     * For example, in 1.5 and out 4.0 give 2.5, and with both defaults the duration is 0.
     */
    public float getDuration() {
        return outPoint - inPoint;
    }

    /**
     * Falls back to unknown when either the property or its type is missing.
     */
    public MLTMediaType getMediaType() {
        return (property != null && property.type != null) ? property.type : MLTMediaType.unknown;
    }

    public String getResource() {
        return property != null ? property.resource : null;
    }

    @Override
    public void accept(ProducerVisitor visitor) {
        visitor.visit(this);
    }

    @Keep
    public static class Property {
        public String resource;
        public MLTMediaType type;
    }
}
