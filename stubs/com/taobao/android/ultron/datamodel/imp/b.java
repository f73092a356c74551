// Stand-in for the Ultron data model's page context (com.taobao.android.ultron.datamodel.imp.b,
// obfuscated name): the answer's page data and its components in page order.
package com.taobao.android.ultron.datamodel.imp;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;
import java.util.List;

import app.support.DataModel;

public class b implements DataModel {

    protected final JSONObject data;
    protected final List<IDMComponent> components = new ArrayList<>();

    public b(JSONObject data) {
        this.data = data;
    }

    @Override
    public JSONObject getData() {
        return data;
    }

    @Override
    public List<IDMComponent> getComponents() {
        return components;
    }

    public IDMComponent getComponent(String key) {
        for (IDMComponent component : components) {
            if (component.getKey().equals(key)) {
                return component;
            }
        }
        return null;
    }
}
