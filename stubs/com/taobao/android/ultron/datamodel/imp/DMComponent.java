// Stand-in for the Ultron data model (com.taobao.android.ultron.datamodel.imp): a component made from
// a node of the server's answer ({id, tag, type, fields, events, linkage}).
package com.taobao.android.ultron.datamodel.imp;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.LinkageType;

import com.alibaba.fastjson.JSONArray;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DMComponent implements IDMComponent {

    private final JSONObject data;
    private final IDMComponent parent;
    private final List<IDMComponent> children = new ArrayList<>();

    public DMComponent(JSONObject data, DMComponent parent) {
        this.data = data;
        this.parent = parent;
        if (parent != null) {
            parent.children.add(this);
        }
        if (data.getJSONObject("fields") == null) {
            data.put("fields", new JSONObject());
        }
    }

    @Override
    public JSONObject getFields() {
        return data.getJSONObject("fields");
    }

    @Override
    public JSONObject getData() {
        return data;
    }

    @Override
    public String getKey() {
        return getTag() + "_" + getId();
    }

    @Override
    public String getId() {
        return data.getString("id");
    }

    @Override
    public String getTag() {
        return data.getString("tag");
    }

    @Override
    public String getType() {
        return data.getString("type");
    }

    @Override
    public LinkageType getLinkageType() {
        return "request".equals(data.getString("linkage")) ? LinkageType.REQUEST : LinkageType.REFRESH;
    }

    @Override
    public IDMComponent getParent() {
        return parent;
    }

    @Override
    public List<IDMComponent> getChildren() {
        return children;
    }

    private final Map<String, Object> extMap = new HashMap<>();

    @Override
    public Map<String, List<com.taobao.android.ultron.common.model.b>> getEventMap() {
        JSONObject events = data.getJSONObject("events");
        if (events == null) {
            return null;
        }
        Map<String, List<com.taobao.android.ultron.common.model.b>> map = new HashMap<>();
        for (String name : events.keySet()) {
            List<com.taobao.android.ultron.common.model.b> list = new ArrayList<>();
            JSONArray array = events.getJSONArray(name);
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject event = array.getJSONObject(i);
                    list.add(event == null ? null : new DMEvent(event.getString("type"), event.getJSONObject("fields"), null));
                }
            }
            map.put(name, list);
        }
        return map;
    }

    @Override
    public Map<String, Object> getExtMap() {
        return extMap;
    }

    @Override
    public String getPosition() {
        return data.getString("position");
    }

    private JSONObject recorded;

    @Override
    public void record() {
        recorded = (JSONObject) getFields().clone();
    }

    @Override
    public void rollBack() {
        if (recorded != null) {
            data.put("fields", recorded);
            recorded = null;
        }
    }
}
