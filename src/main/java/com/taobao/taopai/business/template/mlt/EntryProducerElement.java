/*
 * Entry producer read under "entry" that wraps another producer with in and out points, where the
 * out point defaults to NaN rather than 0.
 */
package com.taobao.taopai.business.template.mlt;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(typeName = EntryProducerElement.TYPE)
public class EntryProducerElement extends MLTProducer {

    public static final String TYPE = "entry";

    public float inPoint = 0, outPoint = Float.NaN;
    public MLTProducer producer;

    @Override
    public void accept(ProducerVisitor visitor) {
        visitor.visit(this);
    }
}
