/*
 * Reads the "args" and "arg1" strings of an exposure-parameter object, passing each through
 * nullToEmpty. ComponentItem's default instance is built from an empty object, so both keys are
 * missing there.
 */
package com.taobao.android.bifrost.data.model.node.item;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.bifrost.data.model.node.BaseNode;

import app.support.JsonCollectionUtils;

public class ExposureParamItem extends BaseNode {

    public String args;
    public String arg1;

    public ExposureParamItem(JSONObject rootJson) {
        super(rootJson);
        args = JsonCollectionUtils.nullToEmpty(rootJson.getString("args"));
        arg1 = JsonCollectionUtils.nullToEmpty(rootJson.getString("arg1"));
    }

}
