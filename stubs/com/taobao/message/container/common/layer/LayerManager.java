// Stand-in for the message container's page host: builds a page's layers from its config (names looked up in ClassPool, in zIndex order), stacks their views, and carries events between layers.
package com.taobao.message.container.common.layer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.dynamic.ClassPool;
import com.taobao.message.container.dynamic.model.PageConfigInfo;
import com.taobao.message.kit.util.MessageLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LayerManager {
    private final Activity activity;
    private final Bundle param;
    private final String identifier;
    private final Map<String, BaseLayer> layers = new LinkedHashMap<>();

    public LayerManager(Activity activity, Bundle param, String identifier) {
        this.activity = activity;
        this.param = param;
        this.identifier = identifier;
    }

    /** Creates and mounts each layer the page names; a layer whose name nothing registered is left out. */
    public void load(PageConfigInfo page, LinearLayout root) {
        List<JSONObject> configs = new ArrayList<>(page.layers);
        Collections.sort(configs, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Integer.compare(a.getIntValue("zIndex"), b.getIntValue("zIndex"));
            }
        });
        for (JSONObject config : configs) {
            String name = config.getString("name");
            Object created = ClassPool.instance().newInstance(name);
            if (!(created instanceof BaseLayer)) {
                MessageLog.e("LayerManager", "no layer registered for ", name);
                continue;
            }
            BaseLayer layer = (BaseLayer) created;
            JSONObject bizData = config.getJSONObject("bizData");
            layers.put(name, layer);
            layer.onCreate(new RuntimeContext(activity, param, identifier, this, bizData == null ? null : bizData.toJSONString()));
            layer.componentWillMount(null);
            View view = layer.getUIView();
            if (view != null) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                boolean fill = layer.fullScreen() || !"layer.key.base.common".equals(name);
                root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        fill ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT, fill ? 1 : 0));
            }
        }
    }

    public BaseLayer getLayer(String name) {
        return layers.get(name);
    }

    /** Offers an event no component on its way up handled to the page's other layers. */
    public boolean bubble(BubbleEvent<?> event, AbsComponent<?> from) {
        AbsComponent<?> top = from;
        while (top.getParent() != null) {
            top = top.getParent();
        }
        for (BaseLayer layer : new ArrayList<>(layers.values())) {
            if (layer != top && layer.handleEvent(event)) {
                return true;
            }
        }
        return false;
    }

    /** Sends the event down to every layer. */
    public void notify(NotifyEvent<?> event) {
        for (BaseLayer layer : new ArrayList<>(layers.values())) {
            layer.onReceive(event);
        }
    }

    public void destroy() {
        for (BaseLayer layer : new ArrayList<>(layers.values())) {
            layer.componentWillUnmount();
        }
        layers.clear();
    }
}
