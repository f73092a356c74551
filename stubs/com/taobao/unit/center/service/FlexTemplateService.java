// Stand-in for the message kit's unit center (IM card templates): fills a flex layout with a message's data. Each string value "${key}" of the layout takes the
// data's value of that key; the layout itself is left as it is.
package com.taobao.unit.center.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class FlexTemplateService {
    private static final FlexTemplateService INSTANCE = new FlexTemplateService();

    public static FlexTemplateService getInstance() {
        return INSTANCE;
    }

    public JSONObject getFlexTemplate(JSONObject layout, JSONObject data) {
        if (layout == null) {
            return null;
        }
        return (JSONObject) fill(JSONObject.parseObject(layout.toJSONString()), data);
    }

    private Object fill(Object node, JSONObject data) {
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            for (Map.Entry<String, Object> entry : object.entrySet()) {
                entry.setValue(fill(entry.getValue(), data));
            }
        } else if (node instanceof JSONArray) {
            JSONArray array = (JSONArray) node;
            for (int i = 0; i < array.size(); i++) {
                array.set(i, fill(array.get(i), data));
            }
        } else if (node instanceof String && data != null) {
            String text = (String) node;
            if (text.startsWith("${") && text.endsWith("}") && data.containsKey(text.substring(2, text.length() - 1))) {
                return data.get(text.substring(2, text.length() - 1));
            }
        }
        return node;
    }
}
