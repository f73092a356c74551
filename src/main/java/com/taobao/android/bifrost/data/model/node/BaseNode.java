package com.taobao.android.bifrost.data.model.node;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * Base of the nodes parsed from a page's JSON; each subclass reads its own fields from rootJson.
 */
public class BaseNode implements Serializable {

    public BaseNode(JSONObject rootJson) {
    }

    protected BaseNode() {
    }
}
