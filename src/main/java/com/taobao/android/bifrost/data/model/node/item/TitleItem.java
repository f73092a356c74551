/*
 * Reads the "title" string of a title object through nullToEmpty and keeps it in the title field.
 */
package com.taobao.android.bifrost.data.model.node.item;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.bifrost.data.model.node.BaseNode;

import app.support.JsonCollectionUtils;

public class TitleItem extends BaseNode {

    public String title;

    public TitleItem(JSONObject rootJson) {
        super(rootJson);
        title = JsonCollectionUtils.nullToEmpty(rootJson.getString("title"));
    }

}
