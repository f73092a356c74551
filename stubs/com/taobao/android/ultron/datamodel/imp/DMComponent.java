// Stand-in for the Ultron data model (com.taobao.android.ultron.datamodel.imp): a component made from
// a node of the server's answer ({id, tag, type, fields, events, linkage}).
package com.taobao.android.ultron.datamodel.imp;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.LinkageType;

import java.util.ArrayList;
import java.util.List;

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
