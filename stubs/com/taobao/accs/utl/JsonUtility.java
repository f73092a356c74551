// Stand-in for the push SDK's JsonUtility: a builder of flat org.json objects.
package com.taobao.accs.utl;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtility {

    public static class JsonObjectBuilder {
        private final JSONObject object = new JSONObject();

        /**
         * A null value leaves the key out.
         */
        public JsonObjectBuilder put(String key, String value) {
            if (key != null && value != null) {
                try {
                    object.put(key, value);
                } catch (JSONException e) {
                    // key is non-null, so put cannot fail
                }
            }
            return this;
        }

        public JSONObject build() {
            return object;
        }
    }
}
