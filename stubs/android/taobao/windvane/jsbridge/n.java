// Stand-in for the WindVane hybrid web container SDK: the result a JS bridge hands back to the page.
package android.taobao.windvane.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

public class n {

    private final JSONObject data = new JSONObject();
    private String ret = "HY_FAILED";

    /** Adds a field to the result. */
    public void a(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            // a key without a name is dropped
        }
    }

    /** Adds every field of the object to the result. */
    public void a(JSONObject fields) {
        java.util.Iterator<String> keys = fields.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            a(key, fields.opt(key));
        }
    }

    /** Sets the result code (HY_SUCCESS, HY_FAILED, ...). */
    public void a(String ret) {
        this.ret = ret;
    }

    /** Marks the result as a success. */
    public void a() {
        ret = "HY_SUCCESS";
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
