/*
 * Multitrack producer read under "tractor" that holds parallel producers and transitions. Its uid
 * lookup passes the producers array as the varargs of the base search, so nested elements inside
 * those producers are found.
 */
package com.taobao.taopai.business.template.mlt;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(typeName = MultitrackElement.TYPE)
public class MultitrackElement extends MLTProducer {
    public static final String TYPE = "tractor";

    @NonNull
    public MLTProducer[] producers = MLTProducer.EMPTY_ARRAY;

    @NonNull
    public MLTTransition[] transitions = MLTTransition.EMPTY_ARRAY;

    @Override
    public void accept(ProducerVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public MLTProducer getElementByID(String uid) {
        return super.getElementByID(uid, producers);
    }
}
