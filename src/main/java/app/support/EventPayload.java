/*
 * Data carried with a component event: the callback's raw data and extra, the view, the binder's
 * event id, and the ComponentEventParams saved when the component was built.
 */
package app.support;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EventPayload {
    public Object data;
    public Object extra;
    public View view;

    /**
     * Set by ComponentEventBinder; the open_url path in DinamicRegistry leaves it at 0.
     */
    public int eventId;

    // 存放生成组件时候的上下文信息
    public ComponentEventParams componentInfo;

    /**
     * Parses data again on each call and returns a new map.
     */
    public Map<String, String> getParams() {
        return parseParams(data);
    }

    /**
     * Null data or an empty list gives an empty map. Otherwise data is read as a list whose first
     * element is a fastjson JSONObject, and each entry is copied as a string. Example:
     * [{"targetUrl":"a","n":3,"z":null}] gives targetUrl "a", n "3" and z "null".
     */
    public static Map<String, String> parseParams(Object data) {
        Map<String, String> retMap = new HashMap<>();
        if (data != null) {
            // 这里就是要检查参数是不是不对
            if (data instanceof List && ((List) data).size() == 0) {
                return retMap;
            }
            JSONObject o = (JSONObject) ((List) data).get(0);
            Set<Map.Entry<String, Object>> entries = o.entrySet();
            if (entries != null) {
                Iterator<Map.Entry<String, Object>> iterator = entries.iterator();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        Map.Entry<String, Object> item = iterator.next();
                        retMap.put(item.getKey(), item.getValue() == null ? "null" : item.getValue().toString());
                    }
                }
            }
        }
        return retMap;
    }
}
