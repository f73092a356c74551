/*
 * Track producer read under "track" that wraps one child producer and dispatches to the
 * MLTTrackElement overload of ProducerVisitor.
 */
package com.taobao.taopai.business.template.mlt;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(typeName = "track")
@Keep
public class MLTTrackElement extends MLTProducer {
    public static final String TYPE = "track";
    public MLTProducer producer;

    @Override
    public void accept(ProducerVisitor visitor) {
        visitor.visit(this);
    }
}
