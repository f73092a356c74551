// Stand-in for the message container's runtime context: the page's activity, parameters and identity, its layer manager and the layer's own config data.
package com.taobao.message.container.common.component;

import com.taobao.message.container.common.custom.protocol.OpenContext;

import android.app.Activity;
import android.os.Bundle;

import com.taobao.message.container.common.layer.LayerManager;

public class RuntimeContext implements OpenContext {
    private final Activity context;
    private final Bundle param;
    private final String identifier;
    private final LayerManager layerManager;
    private final String bizData;

    public RuntimeContext(Activity context, Bundle param, String identifier, LayerManager layerManager, String bizData) {
        this.context = context;
        this.param = param;
        this.identifier = identifier;
        this.layerManager = layerManager;
        this.bizData = bizData;
    }

    @Override
    public Activity getContext() {
        return context;
    }

    public Bundle getParam() {
        return param;
    }

    public String getIdentifier() {
        return identifier;
    }

    /** The component registered under the name (ClassPool), new; nothing when none is. */
    public io.reactivex.Observable<Object> getComponent(String name) {
        Object component = com.taobao.message.container.dynamic.ClassPool.instance().newInstance(name);
        return component == null ? io.reactivex.Observable.empty() : io.reactivex.Observable.just(component);
    }

    /** The same, with its id. */
    public io.reactivex.Observable<Object> getComponent(String name, final String id) {
        return getComponent(name).doOnNext(new io.reactivex.functions.Consumer<Object>() {
            @Override
            public void accept(Object component) {
                if (component instanceof AbsComponent) {
                    ((AbsComponent) component).setId(id);
                }
            }
        });
    }

    public LayerManager getLayerManager() {
        return layerManager;
    }

    public String getBizData() {
        return bizData;
    }
}
