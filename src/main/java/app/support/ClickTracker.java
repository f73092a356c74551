/*
 * Reports a click: from a list argument it takes the first fastjson object that has an "arg1" or
 * "args" key, copies both values into a map, and passes the map with bizType and the "click" label
 * on through c.d().b.
 */
package app.support;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClickTracker {

    public static void trackClick(Object trackClickArgus, String bizType) {
        if (trackClickArgus == null) {
            return;
        }
        try {
            // A non-list or empty list sends nothing.
            if (trackClickArgus != null && trackClickArgus instanceof List && ((List) trackClickArgus).size() > 0) {
                Map<String, String> param = new HashMap<>();
                for (Object obj : (List) trackClickArgus) {
                    // Entries that are not JSONObjects are skipped. If no entry matches, the empty
                    // map is still sent. A match with only one key stores null for the other.
                    if (obj instanceof JSONObject && (((JSONObject) obj).containsKey("args") || ((JSONObject) obj).containsKey("arg1"))) {
                        String arg1 = ((JSONObject) obj).getString("arg1");
                        String args = ((JSONObject) obj).getString("args");
                        param.put("arg1", arg1);
                        param.put("args", args);
                        break;
                    }
                }
                com.taobao.android.bifrost.protocal.c.d().b(bizType, "click", param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
