package app.support;

import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.taobao.homeai.utils.EventTrackUtils;

import java.util.Map;

/**
 * The pop layer's UT reports: an action on a page (event 19999, arg1 the action), with the pop's values.
 */
public class UtTracker {

    private static final UtTracker instance = new UtTracker();

    public static UtTracker getInstance() {
        return instance;
    }

    public void track(String event, String pageName, BaseConfigItem configItem, Map<String, String> params) {
        trackAction(event, pageName, configItem == null ? null : configItem.uuid, params);
    }

    public void trackAction(String action, String pageName, String arg2, Map<String, String> params) {
        EventTrackUtils.trackEventWithId(pageName, 19999, "PopLayer_" + action, arg2, null, params);
    }
}
