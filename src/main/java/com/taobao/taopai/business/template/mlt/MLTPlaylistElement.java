/*
 * Playlist producer read under "playlist" that holds an ordered array of child producers. The
 * array defaults to the shared empty array, so a fresh instance has no null list.
 */
package com.taobao.taopai.business.template.mlt;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(typeName = MLTPlaylistElement.TYPE)
@Keep
public class MLTPlaylistElement extends MLTProducer {
    public static final String TYPE = "playlist";
    @NonNull
    public MLTProducer[] list = MLTProducer.EMPTY_ARRAY;

    @Override
    public void accept(ProducerVisitor visitor) {
        visitor.visit(this);
    }

}
