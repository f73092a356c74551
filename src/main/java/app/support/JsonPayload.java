/*
 * Wraps a string as JSON: if it parses as a JSON object its fields are kept, and the raw string is
 * then stored under key "data", replacing any existing value there.
 */
package app.support;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class JsonPayload {

    private String data;

    public void setData(String data) {
        this.data = data;
    }

    public String toJson() {
        JSONObject serializables;
        try {
            serializables = JSON.parseObject(data);
        } catch (Exception e) {
            serializables = new JSONObject();
        }
        if (serializables == null) {
            serializables = new JSONObject();
        }
        serializables.put("data", data);
        return serializables.toString();
    }
}
