/*
 * Blank producer read from template JSON under the type name "blank", carrying a float length and
 * dispatching itself to a ProducerVisitor.
 */
package com.taobao.taopai.business.template.mlt;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(typeName = BlankProducerElement.TYPE)
public class BlankProducerElement extends MLTProducer {
    public static final String TYPE = "blank";

    public float length;

    @Override
    public void accept(ProducerVisitor visitor) {
        visitor.visit(this);
    }
}
