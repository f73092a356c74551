/*
 * Holds the page section of the response and a next-page flag. The flag reads as false when
 * "hasNextPage" is missing and can be changed later through setNextPage.
 */
package com.taobao.android.bifrost.data.model.node;

import com.alibaba.fastjson.JSONObject;

//页面节点
public class PageNode extends BaseNode {
    boolean hasNextPage;
    public JSONObject root;

    public PageNode(JSONObject rootJson) {
        super(rootJson);
        root = rootJson;
        hasNextPage = rootJson.getBooleanValue("hasNextPage");
    }

    public boolean hasNextPage() {
        return hasNextPage;
    }

    public void setNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
