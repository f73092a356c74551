// Stand-in for the PopLayer popup SDK: the request to show one page pop (its config, the event that asked, the page
// it shows on and its tracking record). Each "plus time" counts one more showing of its config.
package com.alibaba.poplayer.trigger;

import android.app.Activity;

import com.alibaba.poplayer.layermanager.PopRequest;
import com.alibaba.poplayer.track.module.OnePopModule;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class e extends PopRequest {

    private static final Map<String, Integer> shownTimes = new ConcurrentHashMap<>();

    private final BaseConfigItem config;
    private final Event event;
    private final WeakReference<Activity> page;
    private final OnePopModule module = new OnePopModule();

    public e(BaseConfigItem config, Event event, Activity page) {
        this.config = config;
        this.event = event;
        this.page = new WeakReference<>(page);
    }

    public BaseConfigItem u() {
        return config;
    }

    public OnePopModule p() {
        return module;
    }

    public Event v() {
        return event;
    }

    /** Whether the request came from a config the event carried (no index id is needed then). */
    public boolean x() {
        return "directly".equals(android.net.Uri.parse(event.originUri).getQueryParameter("openType"));
    }

    public Activity getAttachActivity() {
        return page.get();
    }

    /** Counts one more showing of the config. */
    public void s() {
        Integer times = shownTimes.get(config.uuid);
        shownTimes.put(config.uuid, times == null ? 1 : times + 1);
    }

    public static int shownTimes(String uuid) {
        Integer times = shownTimes.get(uuid);
        return times == null ? 0 : times;
    }

    /** The uri of the event that asked for the request. */
    public static String c(e request) {
        return request.event.originUri;
    }
}
