/*
 * Reads a component's template description (column type, name, url and version). It can copy the
 * name, url and version into a DinamicTemplate; columnType is not carried over.
 */
package com.taobao.android.bifrost.data.model.node.item;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.bifrost.data.model.node.BaseNode;
import com.taobao.android.dinamic.tempate.DinamicTemplate;

import app.support.JsonCollectionUtils;

public class TemplateItem extends BaseNode {
    public int columnType;
    public String name;
    public String url;
    public String version;

    public TemplateItem(JSONObject rootJson) {
        super(rootJson);
        // "columnType" must be present, because getInteger gives null for a missing key and
        // unboxing that null into the int field throws NullPointerException.
        columnType = rootJson.getInteger("columnType");
        name = JsonCollectionUtils.nullToEmpty(rootJson.getString("name"));
        url = JsonCollectionUtils.nullToEmpty(rootJson.getString("url"));
        version = JsonCollectionUtils.nullToEmpty(rootJson.getString("version"));
    }

    public DinamicTemplate transfer2DinamicTemplate() {
        DinamicTemplate dt = new DinamicTemplate();
        dt.name = this.name;
        dt.templateUrl = this.url;
        dt.version = this.version;
        return dt;
    }
}
