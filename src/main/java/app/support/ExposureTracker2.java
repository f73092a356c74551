/*
 * Builds a parameter map from a card's JSON and sends it through EventTrackUtils as a click event
 * on the Page_TPHome_videointeract page.
 */
package app.support;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.cmykit.utils.UtTracker;
import com.taobao.homeai.utils.EventTrackUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ExposureTracker2 {
    public static transient volatile IpChange $ipChange;

    /**
     * The caller's map is filled in place, or a new one is made when it is null. The event is sent
     * in every case, even with no exposureParam, and then carries only what the map already held.
     */
    public static void reportExposure(String str, JSONObject jSONObject, HashMap<String, String> hashMap) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (hashMap == null) {
                hashMap = new HashMap<>();
            }
            if (jSONObject != null && jSONObject.containsKey("exposureParam") && jSONObject.getJSONObject("exposureParam") != null) {
                // videoId is copied only when a non-null exposureParam object is also present.
                if (jSONObject.containsKey("videoId")) {
                    hashMap.put("videoId", jSONObject.getString("videoId"));
                }
                JSONObject exposureParam = jSONObject.getJSONObject("exposureParam");
                if (!(jSONObject == null || jSONObject.getJSONObject("utParams") == null)) {
                    // utParams, when present, are passed with exposureParam to
                    // UtTracker.mergeUtParams before args is read.
                    UtTracker.mergeUtParams(jSONObject, exposureParam);
                }
                if (exposureParam != null && exposureParam.containsKey("args") && exposureParam.getJSONObject("args") != null) {
                    Map map = (Map) exposureParam.getJSONObject("args");
                    if (map != null) {
                        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                            // Only String values from args are copied; numbers, nested objects and
                            // nulls are skipped. A key already in the map is overwritten.
                            if (entry.getValue() instanceof String) {
                                ((HashMap) hashMap).put(entry.getKey(), entry.getValue().toString());
                            }
                        }
                    }
                }
            }
            EventTrackUtils.trackClickEvent("Page_TPHome_videointeract", str, hashMap);
            return;
        }
        ipChange.ipc$dispatch("a.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Ljava/util/HashMap;)V", new Object[]{str, jSONObject, hashMap});
    }
}
