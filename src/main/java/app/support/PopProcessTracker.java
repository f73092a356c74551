package app.support;

import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.Event;
import com.alibaba.poplayer.trigger.e;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a pop's progress to UT (the event's page, the config's uuid, the pop's user result).
 */
public class PopProcessTracker {

    public static void track(e request, Event event, BaseConfigItem configItem) {
        if (request == null || configItem == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uuid", configItem.uuid);
        params.put("event", event == null ? "" : event.originUri);
        params.put("userResult", request.p().ac);
        UtTracker.getInstance().track("PopProcess", event == null ? "" : event.curPage, configItem, params);
    }

    /** Reports the pop event being handled (its uri and page); nothing while there is none. */
    public static void track(Event event) {
        if (event == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("event", event.originUri);
        UtTracker.getInstance().track("PopProcess", event.curPage, null, params);
    }
}
