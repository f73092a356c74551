/*
 * Unwraps a server response into a page name plus data, page and extra-params nodes. The response
 * is nested twice: the first key of the outer "data" object names an inner object holding
 * "success", the error fields and the real "data" root. A failed response fills only errorCode and
 * errorMsg. A successful one fills every node, each built inside its own try, so a bad part falls
 * back to a node made from an empty object instead of failing the whole bundle.
 */
package com.taobao.android.bifrost.data.model.node;

import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;
import java.util.Set;

import app.support.JsonCollectionUtils;
import app.support.JsonDecryptor;

/**
 * Node包
 */
public class NodeBundle extends BaseNode {
    public JSONObject orgRoot;
    public JSONObject root;
    public String pageName;
    public DataNode dataNode;
    public PageNode pageNode;
    public ExtraParamsNode paramsNode;
    public boolean isSuccess;
    public String errorCode;
    public String errorMsg;

    private NodeBundle() {
    }

    public NodeBundle(JSONObject jsonRoot) throws RuntimeException {
        this.orgRoot = jsonRoot;
        //对服务器返回体进行解析--获取到一层的data数据
        JSONObject data1_json = jsonRoot.getJSONObject("data");
        Set<String> keys = data1_json.keySet();
        Iterator<String> keys_it = keys.iterator();
        if (!keys.isEmpty()) {
            // Only the first key, in the key set's iteration order, is read; for
            // {"data":{"k":{"success":"true","data":{...}}}} that key is "k".
            String key = keys_it.next();
            JSONObject data2_json = data1_json.getJSONObject(key);
            this.root = data2_json.getJSONObject("data");
            isSuccess = Boolean.parseBoolean(data2_json.getString("success"));
            if (!isSuccess) {
                errorCode = data2_json.getString("errorCode");
                errorMsg = data2_json.getString("errorMsg");
                return;
            }
        } else {
            throw new RuntimeException("parse node-jsonObject error");
        }
        if (root == null || "".equalsIgnoreCase(root.toJSONString())) {
            throw new RuntimeException("parse data is null");
        }
        JsonDecryptor.decryptKeys(this.root);
        pageName = JsonCollectionUtils.nullToEmpty(root.getString("pageName"));
        try {
            dataNode = new DataNode(root);
        } catch (Throwable e) {
            dataNode = new DataNode(new JSONObject());
        }
        try {
            pageNode = new PageNode(this.root.getJSONObject("page"));
        } catch (Throwable e) {
            pageNode = new PageNode(new JSONObject());
        }
        try {
            paramsNode = new ExtraParamsNode(this.root.getJSONObject("extraParams"));
        } catch (Throwable e) {
            paramsNode = new ExtraParamsNode(new JSONObject());
        }
    }
}
