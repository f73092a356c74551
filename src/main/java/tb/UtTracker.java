/*
 * Keeps one merged map of tracking parameters per business key. After each addition it sends that
 * business's whole accumulated map, as a JSON string under the business key, to the default UT
 * tracker as next-page properties.
 */
package tb;

import com.alibaba.fastjson.JSON;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * 命中分桶的埋点参数：按业务累积，作为下一个页面的 UT 属性
 */
public class UtTracker {

    private static final UtTracker INSTANCE = new UtTracker();
    private final Map<String, Map<String, String>> params = new HashMap<>();

    public static UtTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void addTrackParams(String biz, Map<String, String> trackParams) {
        Map<String, String> map = params.get(biz);
        if (map == null) {
            map = new HashMap<>();
            params.put(biz, map);
        }
        // putAll merges into the earlier parameters, so a repeated key takes the newest value. For
        // example, adding {a:1} and then {a:2,b:3} sends a map holding a=2 and b=3.
        map.putAll(trackParams);
        Map<String, String> next = new HashMap<>();
        next.put(biz, JSON.toJSONString(map));
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(next);
    }
}
