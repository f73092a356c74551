package app.support;

import com.alibaba.poplayer.trigger.e;
import com.taobao.homeai.utils.EventTrackUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a pop's jump to its page (UT 19999 "PopLayer_jump") with the pop's tracked values.
 */
public class JumpTrackHelper {

    public static void track(e request) {
        if (request == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, Object> entry : request.p().at.entrySet()) {
            params.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        params.put("uuid", request.u().uuid);
        EventTrackUtils.trackEventWithId("PopLayer", 19999, "PopLayer_jump", request.u().uuid, null, params);
    }
}
