/*
 * Writes a string value at a dot-separated path inside a fastjson object by walking nested objects
 * that already exist.
 */
package app.support;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

public class JsonPathUtil {

    public static transient volatile IpChange $ipChange;
    public static final String DOT = "\\.";
    public static final String BRACKET_PRE = "\\[";
    public static final String BRACKET_SUF = "\\]";

    public JsonPathUtil() {
    }

    public static void putNestedValue(JSONObject json, String path, String value) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lcom/alibaba/fastjson/JSONObject;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{json, path, value});
        } else {
            try {
                // E.g. path a.b.c with value v descends json to a then b and puts c=v there; a
                // path with no dots writes directly on json.
                String[] key = path.split("\\.");
                String fieldKey = key[key.length - 1];

                for (int i = 0; i < key.length - 1; ++i) {
                    // A missing intermediate object makes getJSONObject return null, so the put
                    // throws and is only printed; no objects are created.
                    json = json.getJSONObject(key[i]);
                }

                json.put(fieldKey, value);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
