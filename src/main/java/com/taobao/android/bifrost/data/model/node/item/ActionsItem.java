/*
 * Keeps the actions object whole in actionData and also split by key into actionMap. Each value is
 * read back through getJSONObject, so the map holds one JSONObject per action name.
 */
package com.taobao.android.bifrost.data.model.node.item;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.bifrost.data.model.node.BaseNode;

import java.util.HashMap;
import java.util.Set;

public class ActionsItem extends BaseNode {

    public JSONObject actionData;

    HashMap<String, JSONObject> actionMap = new HashMap<>();

    public ActionsItem(JSONObject rootJson) {
        super(rootJson);
        actionData = rootJson;
        Set<String> key_set = rootJson.keySet();
        for (String key : key_set) {
            JSONObject obj = rootJson.getJSONObject(key);
            actionMap.put(key, obj);
        }
    }
}
