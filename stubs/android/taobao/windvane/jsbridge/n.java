// Stand-in for the WindVane hybrid web container SDK: the result a JS bridge hands back to the page.
package android.taobao.windvane.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

public class n {

    private final JSONObject data = new JSONObject();
    private String ret = "HY_FAILED";

    /** Adds a field to the result; maps and lists (fastjson's objects and arrays too) go in as JSON. */
    public void a(String key, Object value) {
        try {
            data.put(key, value instanceof java.util.Map || value instanceof java.util.Collection ? JSONObject.wrap(value) : value);
        } catch (JSONException e) {
            // a key without a name is dropped
        }
    }

    /** Adds every field of a JSON object to the result. */
    public void a(JSONObject fields) {
        java.util.Iterator<String> keys = fields.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            a(key, fields.opt(key));
        }
    }

    /** Marks the result as a success. */
    public void a() {
        ret = "HY_SUCCESS";
    }

    /** Sets the result's code (HY_SUCCESS, HY_FAILED, ...). */
    protected void c(String ret) {
        this.ret = ret;
    }

    public String b() {
        try {
            data.put("ret", ret);
        } catch (JSONException e) {
            // cannot happen for a fixed key
        }
        return data.toString();
    }
}
